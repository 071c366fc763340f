package co.belvirex.app.utils.repositories.promoengine

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.commondomain.integrations.IntegrationValues

/**
 * The promo engine: on when the app's settings enable its integration. Its rules are per
 * collection, so product queries then also ask for each product's collections.
 */
object PromoEngineRepository {

    /**
     * False until init runs, so product queries made before then do not ask for collections.
     */
    private var enabled = false

    val queryCollectionsWithProducts: Boolean
        get() = enabled

    fun isEnabled(): Boolean = enabled

    suspend fun init() {
        enabled = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.PROMO_ENGINE) != null
    }
}
