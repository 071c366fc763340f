package co.belvirex.app.utils.dataSources.cartSync

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.commondomain.integrations.IntegrationValues

/** The cart-sync service, present while its integration is enabled. */
interface CartSyncDataSourceInterface

class CartSyncDataSource : CartSyncDataSourceInterface {
    companion object {
        /**
         * Read on every call, so a change to the integration takes effect on the next check.
         */
        fun isEnabled(): Boolean = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.CART_SYNC) != null
    }
}
