package co.belvirex.app.models.settings.integrations.search

import co.belvirex.app.models.settings.integrations.Integration

/**
 * Fast Simon search: the service's [baseUrl], the merchant's [storeId] and [domain]; the API key
 * is [key].
 */
class FastSimonIntegration(
    val baseUrl: String? = null,
    val storeId: String? = null,
    val domain: String? = null
) : Integration()
