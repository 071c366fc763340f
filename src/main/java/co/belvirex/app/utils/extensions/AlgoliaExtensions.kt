package co.belvirex.app.utils.extensions

import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.google.gson.Gson
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Runs an Algolia search and reads its JSON reply as [type]; cancelling the coroutine cancels the
 * request, an Algolia error is thrown.
 */
suspend fun <T> Index.searchAlgoliaAsync(query: Query, type: Class<T>): T =
    suspendCancellableCoroutine { continuation ->
        val request = searchAsync(query) { content, error ->
            when {
                error != null -> continuation.resumeWithException(error)
                else -> continuation.resume(Gson().fromJson(content.toString(), type))
            }
        }
        continuation.invokeOnCancellation { request.cancel() }
    }
