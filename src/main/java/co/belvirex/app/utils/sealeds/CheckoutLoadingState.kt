package co.belvirex.app.utils.sealeds

import co.belvirex.app.models.checkout.Checkout

/** Where the checkout's latest change stands. */
sealed class CheckoutLoadingState {
    object Loading : CheckoutLoadingState()
    /**
     * Complete does not promise a checkout: it may be null.
     */
    data class Complete(val checkout: Checkout?) : CheckoutLoadingState()
}
