package co.belvirex.app.utils.repositories.giftengine

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.promoengine.PromoEngineIntegration
import co.belvirex.commondomain.integrations.IntegrationValues

/** Gift with purchase, a promotion of the promo engine: on when the engine's integration has a cart banner. */
class GiftEngineRepository {
    val cartBannerImageUrl: String?
        get() = (IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.PROMO_ENGINE) as? PromoEngineIntegration)
            ?.giftWithPurchaseBannerUrl

    val isEnabled: Boolean
        get() = cartBannerImageUrl != null
}
