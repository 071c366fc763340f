package co.belvirex.utilities

/**
 * Logging contract injected into view models and repositories (Logger is the default).
 */
interface LogInterface {
    /**
     * throwable defaults to null, so an error can be logged without an exception.
     */
    fun logError(tag: String, message: String?, throwable: Throwable? = null)
    fun logWarning(method: String, message: String?)
    fun logInfo(tag: String, message: String?)
    fun logDebug(tag: String, message: String?)
}
