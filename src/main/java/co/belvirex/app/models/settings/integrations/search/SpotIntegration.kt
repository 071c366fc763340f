package co.belvirex.app.models.settings.integrations.search

import co.belvirex.app.models.settings.integrations.Integration

/**
 * Spot search: the service's [baseUrl], the merchant's [storeId]; the API key is [key].
 */
class SpotIntegration(
    val baseUrl: String? = null,
    val storeId: String? = null
) : Integration()
