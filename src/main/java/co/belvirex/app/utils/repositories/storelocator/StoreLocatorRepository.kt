package co.belvirex.app.utils.repositories.storelocator

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.commondomain.integrations.IntegrationValues

/**
 * The store-locator feature: on when the app's settings enable the store-locator integration.
 */
object StoreLocatorRepository : StoreLocatorRepositoryInterface {

    override var isStorePickupEnabled: Boolean = false
        private set

    override suspend fun init() {
        isStorePickupEnabled = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.STORE_LOCATOR) != null
    }
}
