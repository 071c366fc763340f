package co.belvirex.app.utils.sealeds.exceptions

/**
 * A feature refused a request.
 */
sealed class FeatureException(override val message: String) : Exception(message) {
    /**
     * Its message is exactly the text the caller passed in.
     */
    class InvalidSearchException(message: String) : FeatureException(message)
}
