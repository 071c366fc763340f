/*
 * Reads the store-locator integration in init. It keeps the integration's enabled flag and only
 * the stores that have both an id and a name. The pickup store stays in memory only. The favourite
 * store is kept as an id in the "store_locator" preferences and is looked up in the current store
 * list on each read. updateCartItems writes the pickup store's id as a custom attribute on every
 * cart line, or removes that attribute. Call init before reading the stores.
 */
package co.belvirex.app.utils.repositories.storelocator

import co.belvirex.app.utils.dataSources.storelocator.BelvirexStoreLocatorDataSource
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository

import android.content.Context
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.models.settings.integrations.storelocator.StoreLocatorIntegration
import co.belvirex.app.utils.helpers.ApplicationContextHelper
import co.belvirex.commondomain.integrations.IntegrationValues

/**
 * The store-locator integration of the app's settings: its store list, and store pickup, on when
 * the integration is enabled. The pickup store is kept for the running app, the favourite store's
 * id on the device.
 */
object StoreLocatorRepository : StoreLocatorRepositoryInterface {

    private const val PREFERENCES = "store_locator"
    private const val KEY_FAVORITE_STORE_ID = "favorite_store_id"

    override var isStorePickupEnabled: Boolean = false
        private set

    override var stores: List<StoreLocation> = emptyList()
        private set

    override var selectedStore: StoreLocation? = null
        private set

    override val hasSelectedStore: Boolean
        get() = selectedStore != null

    /**
     * If the saved id no longer matches a listed store, this reads as null, even though the
     * preference still holds the id.
     */
    override val favoritedStore: StoreLocation?
        get() = preferences().getString(KEY_FAVORITE_STORE_ID, null)?.let { id -> stores.firstOrNull { it.id == id } }

    override suspend fun init() {
        val integration = IntegrationHelper.getIntegration(IntegrationValues.STORE_LOCATOR)
        isStorePickupEnabled = integration?.enabled == true
        // Stores without an id or a name are dropped here, so lookups by id only ever match stores
        // in this list.
        stores = (integration as? StoreLocatorIntegration)?.stores.orEmpty().filter { it.id != null && it.name != null }
        // After a re-init, the selection survives only if a store with the same id is still
        // listed, and it is replaced by the new object. For example, if the selected id is no
        // longer in the list, the selection becomes null.
        selectedStore = selectedStore?.let { selected -> stores.firstOrNull { it.id == selected.id } }
    }

    override fun updateSelectedStore(store: StoreLocation?) {
        selectedStore = store
    }

    override suspend fun updateCartItems(store: StoreLocation?) {
        // Without the integration's line-item key, the cart is left untouched.
        val key = BelvirexStoreLocatorDataSource.lineItemKey ?: return
        val storeId = store?.id
        if (storeId != null) {
            CartRepository.addCustomAttributeToAllProducts(key, storeId)
        } else if (CartRepository.products.any { key in it.customAttributes }) {
            // onEach changes each product's attribute map in place, and the list is then assigned
            // back before the checkout is synced with it.
            CartRepository.products = CartRepository.products.onEach { it.customAttributes.remove(key) }
            CheckoutRepository.updateCheckoutItemsIfNeeded(CartRepository.products)
        }
    }

    override fun updateFavoritedStore(store: StoreLocation?) {
        // The old favourite's name is read before the write; after the write, favoritedStore would
        // already return the new store.
        AnalyticsHelper.newInstance().logFavoritedLocation(favoritedStore?.name, store?.name)
        // Writing a null id with putString removes the key, so a null store clears the favourite.
        preferences().edit().putString(KEY_FAVORITE_STORE_ID, store?.id).apply()
    }

    private fun preferences() = ApplicationContextHelper.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
