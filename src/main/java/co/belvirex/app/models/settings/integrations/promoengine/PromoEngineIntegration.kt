package co.belvirex.app.models.settings.integrations.promoengine

import co.belvirex.app.models.settings.integrations.Integration

/** The promo-engine integration, with the cart banner of its gift-with-purchase promotion. */
class PromoEngineIntegration(val giftWithPurchaseBannerUrl: String? = null) : Integration()
