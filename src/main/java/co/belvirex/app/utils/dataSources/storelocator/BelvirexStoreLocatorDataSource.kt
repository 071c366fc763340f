package co.belvirex.app.utils.dataSources.storelocator

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.commondomain.integrations.IntegrationValues

/**
 * The store locator integration's settings as cart lines use them.
 */
object BelvirexStoreLocatorDataSource {
    /**
     * The custom attribute key a cart line carries the pickup store under: the integration's key,
     * null while the store locator is off.
     */
    val lineItemKey: String?
        get() = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.STORE_LOCATOR)?.key
}
