package co.belvirex.app.utils.repositories.subscriptions

interface SubscriptionProductsRepositoryInterface {
    /** The store sells Shopify subscriptions (theme options). */
    val supportsShopifySubscriptions: Boolean

    fun isEnabled(): Boolean

    /**
     * A suspend function, so it can only be started from a coroutine.
     */
    suspend fun init()
}
