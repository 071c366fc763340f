package co.belvirex.app.models.settings.integrations.storelocator

import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.models.settings.integrations.Integration

/**
 * The store-locator integration of the app's settings: the shop's [stores].
 */
class StoreLocatorIntegration(
    type: String? = null,
    enabled: Boolean = false,
    key: String? = null,
    val stores: List<StoreLocation>? = null
) : Integration(type, enabled, key)
