/*
 * Callback interfaces through which the checkout rows report taps and choices to whoever builds
 * them.
 */
package co.belvirex.app.checkout.utils.listeners

import co.belvirex.app.models.checkout.ShippingRate

interface SessionListener {
    /**
     * SessionViewHolder passes the trimmed email and never an empty one.
     */
    fun emailEntered(email: String)
    fun signInClicked()
}

interface ShippingListener {
    fun shippingAddressClicked()
    fun shippingRateSelected(shippingRate: ShippingRate)
}

interface CreditCardListener {
    fun paymentClicked()
    fun billingAddressClicked()
}

interface SummaryListener {
    fun completeOrderClicked()
}

interface SelectedStoreListener {
    fun selectedStoreClicked()
}
