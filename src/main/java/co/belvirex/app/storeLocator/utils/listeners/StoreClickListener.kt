package co.belvirex.app.storeLocator.utils.listeners

import co.belvirex.app.models.app.StoreLocation

/**
 * Taps on a store row.
 */
interface StoreClickListener {
    /**
     * Called for a tap on the row outside the hours link and the star.
     */
    fun onStoreClicked(storeLocation: StoreLocation)

    /** [storeLocation] is null when the favourite is cleared. */
    fun onStoreFavorited(storeLocation: StoreLocation?)

    fun onStoreHoursClicked(storeLocation: StoreLocation)
}
