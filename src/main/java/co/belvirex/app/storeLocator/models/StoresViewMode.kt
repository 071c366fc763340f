package co.belvirex.app.storeLocator.models

/**
 * What the store locator is opened for: choosing the pickup store of an order, or browsing every
 * store.
 */
enum class StoresViewMode {
    /**
     * A null mode in the view model behaves as ALL_STORES wherever it is checked.
     */
    SELECT_PICKUP_STORE, ALL_STORES
}
