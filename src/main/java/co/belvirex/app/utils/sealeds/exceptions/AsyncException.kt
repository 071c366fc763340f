/*
 * Closed set of asynchronous call failures, so callers can match every case exhaustively in a when
 * expression.
 */
package co.belvirex.app.utils.sealeds.exceptions

sealed class AsyncException : Exception() {

    object CallCanceledException : AsyncException()

    class FetchFailedException(override val message: String) : AsyncException()
    class PostFailedException(override val message: String) : AsyncException()
    class NullDataException(override val message: String) : AsyncException()
}
