package co.belvirex.app.utils.adapterPatterns.cancellableRequest

import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import com.algolia.search.saas.Request

/**
 * An Algolia client request seen as a [CancellableRequest].
 */
class CancellableAlgoliaRequestAdapter(private val requestCall: Request) : CancellableRequest {
    override fun cancel() {
        // Only a request still running is cancelled; a finished one is left as it is.
        if (!requestCall.isFinished) requestCall.cancel()
    }
}
