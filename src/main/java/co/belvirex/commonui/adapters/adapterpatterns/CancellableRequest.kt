package co.belvirex.commonui.adapters.adapterpatterns

/**
 * A request in flight that can be cancelled.
 */
interface CancellableRequest {
    fun cancel()
}
