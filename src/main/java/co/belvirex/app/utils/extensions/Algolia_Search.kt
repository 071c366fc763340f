/*
 * Wraps the Algolia client's callback search as a suspending call: the callback resumes the
 * coroutine with the Gson-decoded reply or with the error.
 */
package co.belvirex.app.utils.extensions

import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.google.gson.Gson
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Runs the search and reads the JSON reply as [type]; a failed request throws its AlgoliaException.
 */
suspend fun <T> Index.searchAlgoliaAsync(query: Query, type: Class<T>): T = suspendCancellableCoroutine { continuation ->
    val request = searchAsync(query, null) { content, error ->
        when {
            // Once the coroutine is cancelled it must not be resumed, so a late callback is
            // ignored.
            !continuation.isActive -> Unit
            error != null -> continuation.resumeWithException(error)
            else -> runCatching { Gson().fromJson(content.toString(), type) }
                .onSuccess { continuation.resume(it) }
                .onFailure { continuation.resumeWithException(it) }
        }
    }
    // Cancelling the caller's coroutine also cancels the pending request.
    continuation.invokeOnCancellation { request.cancel() }
}
