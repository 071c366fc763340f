package co.belvirex.app.utils.helpers

import com.parse.ParseCloud
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Calls the app's Parse Cloud Code.
 */
object ParseHelper {

    /**
     * Runs the cloud function [name] with [params] on Parse's background threads and returns its
     * result (decoded by the Parse SDK: maps, lists, ParseObjects); a failed call throws its error.
     */
    suspend fun callFunctionInBackground(name: String, params: Map<String, Any?>): Any? =
        suspendCancellableCoroutine { continuation ->
            ParseCloud.callFunctionInBackground<Any?>(name, params).continueWith { task ->
                when {
                    // Parse calls back even after the caller was cancelled. Resuming a finished
                    // continuation would throw, so the result is dropped.
                    !continuation.isActive -> Unit
                    task.isFaulted -> continuation.resumeWithException(task.error)
                    // The caller sees a cancelled task as a CancellationException.
                    task.isCancelled -> continuation.cancel()
                    else -> continuation.resume(task.result)
                }
            }
        }
}
