package co.belvirex.app.models.app

import co.belvirex.app.models.storeLocator.responses.BelvirexInventoryAvailability
import java.io.Serializable

/**
 * One of the shop's stores, as the store-locator integration of the app's settings lists it.
 * [pickupAvailability] is null for a store that does not offer pickup; [storeHoursUrl] is the
 * store's opening-hours page.
 */
data class StoreLocation(
    val id: String,
    val name: String,
    val address: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val storeHoursUrl: String? = null,
    val pickupAvailability: BelvirexInventoryAvailability? = null
) : Serializable {
    /** The store's name or address holds [text], ignoring case. */
    fun matches(text: String): Boolean =
        name.contains(text, ignoreCase = true) || address?.contains(text, ignoreCase = true) == true
}
