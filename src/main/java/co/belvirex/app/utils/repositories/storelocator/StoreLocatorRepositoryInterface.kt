package co.belvirex.app.utils.repositories.storelocator

interface StoreLocatorRepositoryInterface {
    /** The store offers pickup in its stores (store-locator integration). */
    val isStorePickupEnabled: Boolean

    suspend fun init()
}
