/*
 * Holds a list of requests and, when cancelled itself, cancels each one in list order.
 */
package co.belvirex.app.utils.adapterPatterns.cancellableRequest

import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

/**
 * Several requests cancelled together.
 */
class MultipleCancellableRequestsAdapter : CancellableRequest {
    private var requests: List<CancellableRequest> = emptyList()

    fun setRequests(vararg requests: CancellableRequest?) {
        // Null entries are dropped, and the new list replaces the old one without cancelling it.
        this.requests = requests.filterNotNull()
    }

    override fun cancel() = requests.forEach { it.cancel() }
}
