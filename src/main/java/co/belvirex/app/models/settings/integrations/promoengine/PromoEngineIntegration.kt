package co.belvirex.app.models.settings.integrations.promoengine

import co.belvirex.app.models.settings.integrations.Integration

/**
 * The promo-engine integration, with the cart banner of its gift-with-purchase promotion and the
 * gifts it offers (a variant each, unlocked from a cart subtotal).
 */
class PromoEngineIntegration(
    val giftWithPurchaseBannerUrl: String? = null,
    val giftProducts: List<GiftWithPurchase>? = null
) : Integration() {
    /**
     * thresholdAmount arrives as a string, possibly null, and is left for the reader to parse.
     */
    class GiftWithPurchase(val variantId: String? = null, val thresholdAmount: String? = null)
}
