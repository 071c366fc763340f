/*
 * Gathers the ways checkout creation fails into one sealed hierarchy, so a when over the
 * subclasses can cover every case. Each subclass passes a fixed tag and message to the base, which
 * also hands the message to Exception.
 */
package co.belvirex.app.utils.sealeds.exceptions

/**
 * Why a checkout could not be created; [tag] names the case in logs.
 */
sealed class CheckoutCreationException(val tag: String, override val message: String) : Exception(message) {
    class CheckoutThrottleStarted : CheckoutCreationException("CheckoutThrottleStarted", "Checkout creation is being throttled")
    /**
     * The only case that carries data: the queue token.
     */
    class CheckoutThrottleQueue(val queueToken: String) : CheckoutCreationException("CheckoutThrottleQueue", "Checkout creation waits in the queue")
    class CheckoutThrottleQueueTokenNotFound : CheckoutCreationException("CheckoutThrottleQueueTokenNotFound", "Throttled without a queue token")
    /**
     * The reason is inserted into the message as given, so a null reason reads "null".
     */
    class CheckoutThrottleQueueFailure(reason: String?) : CheckoutCreationException("CheckoutThrottleQueueFailure", "Checkout queue polling failed: $reason")
    class CheckoutThrottleTimedOut : CheckoutCreationException("CheckoutThrottleTimedOut", "Checkout creation stayed throttled until the retries ran out")
    class GenericException : CheckoutCreationException("GenericException", "The checkout could not be created")
    class NetworkUnreachableException : CheckoutCreationException("NetworkUnreachableException", "The store could not be reached")
    class CallCanceledError : CheckoutCreationException("CallCanceledError", "Checkout creation was canceled")
}
