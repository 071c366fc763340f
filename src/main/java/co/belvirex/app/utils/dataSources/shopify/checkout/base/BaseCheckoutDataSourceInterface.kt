package co.belvirex.app.utils.dataSources.shopify.checkout.base

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.ShippingRate

interface BaseCheckoutDataSourceInterface {
    /** True while checkout creation waits out a throttle. */
    val isCheckoutBeingThrottledLiveData: MutableLiveData<Boolean>

    /**
     * The email, country code and queue token may each be null.
     */
    suspend fun createCheckout(cartItems: List<CartItem>, userEmail: String?, buyerIdentityCountryIsoCode: String?, queueToken: String?): Checkout

    /** The checkout again, once its shipping rates are ready. */
    suspend fun fetchShippingRates(checkout: Checkout): Checkout

    /** Waits in the checkout queue; the token to create the checkout with. */
    suspend fun queuePollCreateCheckout(queueToken: String): String

    /**
     * Applies the chosen shipping rate and returns the updated checkout.
     */
    suspend fun updateCheckout(checkout: Checkout, shippingRate: ShippingRate): Checkout

    /**
     * Stops a queuePollCreateCheckout that is still waiting.
     */
    fun cancelQueuePollCreateCheckout()
}
