package co.belvirex.app.utils.repositories.storelocator

import co.belvirex.app.models.app.StoreLocation

interface StoreLocatorRepositoryInterface {
    /** The store offers pickup in its stores (store-locator integration). */
    val isStorePickupEnabled: Boolean

    /** The shop's stores, as the store-locator integration lists them. */
    val stores: List<StoreLocation>

    /** The store the customer picks the order up at, if any. */
    val selectedStore: StoreLocation?

    val hasSelectedStore: Boolean

    /** The customer's favourite store, kept on the device. */
    val favoritedStore: StoreLocation?

    suspend fun init()

    /**
     * Only changes the choice; call updateCartItems to mark the cart lines.
     */
    fun updateSelectedStore(store: StoreLocation?)

    /** Marks every cart line for pickup at [store] (its id under the integration's line key); null unmarks them. */
    suspend fun updateCartItems(store: StoreLocation?)

    /**
     * Null clears the favourite.
     */
    fun updateFavoritedStore(store: StoreLocation?)
}
