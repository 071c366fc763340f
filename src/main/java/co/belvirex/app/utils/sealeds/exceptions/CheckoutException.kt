package co.belvirex.app.utils.sealeds.exceptions

/** Checkout steps that could not be done. */
sealed class CheckoutException(message: String) : Exception(message) {
    /** No saved checkout to offer again, or none of its items is still in the shop. */
    class AbandonedCheckoutException : CheckoutException("No abandoned checkout to restore")

    /** A loyalty reward could not be applied to the checkout, for no known reason. */
    class ApplyRewardException : CheckoutException("The reward could not be applied")
}
