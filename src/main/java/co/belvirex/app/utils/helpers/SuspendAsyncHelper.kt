package co.belvirex.app.utils.helpers

import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Bridges callback APIs and coroutines.
 */
object SuspendAsyncHelper {

    /**
     * SupervisorJob keeps one failing launch from cancelling the others. Main runs onSuccess and
     * onFailure on the main thread.
     */
    private val callbackScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Suspends until [block] calls its success or failure callback; the first call wins, later
     * calls are ignored.
     */
    suspend fun <T> runAsSuspendAsync(block: (onSuccess: (T) -> Unit, onFailure: (Exception) -> Unit) -> Unit): T =
        suspendCancellableCoroutine { continuation ->
            block(
                { result -> if (continuation.isActive) continuation.resume(result) },
                { error -> if (continuation.isActive) continuation.resumeWithException(error) }
            )
        }

    /**
     * Like [runAsSuspendAsync], for a request that can be cancelled: cancelling the coroutine
     * cancels the request [block] returns.
     */
    suspend fun <T> runCancellableRequestAsSuspendAsync(
        block: (onSuccess: (T) -> Unit, onFailure: (Exception) -> Unit) -> CancellableRequest
    ): T = suspendCancellableCoroutine { continuation ->
        val request = block(
            { result -> if (continuation.isActive) continuation.resume(result) },
            { error -> if (continuation.isActive) continuation.resumeWithException(error) }
        )
        // If the coroutine was already cancelled when this is registered, the handler runs at
        // once, so the request is still cancelled.
        continuation.invokeOnCancellation { request.cancel() }
    }

    /**
     * Runs [coroutine] on the main thread's scope and reports its result to a callback.
     */
    fun <T> coroutineToCallback(
        coroutine: suspend () -> T,
        onSuccess: (T) -> Unit,
        onFailure: (Exception) -> Unit,
        scope: CoroutineScope = callbackScope
    ): Job = scope.launch {
        // Only Exception is caught. A cancellation therefore also reaches onFailure as a
        // CancellationException, while an Error goes to the scope.
        val result = try {
            coroutine()
        } catch (exception: Exception) {
            onFailure(exception)
            return@launch
        }
        // Runs outside the try, so an exception thrown by onSuccess is never passed to onFailure.
        onSuccess(result)
    }
}
