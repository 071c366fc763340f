package co.belvirex.app.utils.repositories.giftengine

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.promoengine.PromoEngineIntegration
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.VariantsDataSourceInterface
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/** Gift with purchase, a promotion of the promo engine: on when the engine's integration has a cart banner. */
class GiftEngineRepository(
    private val variantsDataSource: VariantsDataSourceInterface = ShopifyVariantsDataSource
) {
    /**
     * Null when the promo engine is off or its integration is not a PromoEngineIntegration.
     * Everything below then reads as off or empty.
     */
    private val integration get() = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.PROMO_ENGINE) as? PromoEngineIntegration

    val cartBannerImageUrl: String?
        get() = integration?.giftWithPurchaseBannerUrl

    val isEnabled: Boolean
        get() = cartBannerImageUrl != null

    /** The promotion's gifts from the store (gifts the store no longer has are left out), each with its threshold. */
    suspend fun fetchGifts(): List<Pair<Storefront.ProductVariant, BigDecimal>> {
        // Entries without a variant id cannot be looked up, so they are dropped here; that is what
        // makes the !! below hold.
        val gifts = integration?.giftProducts.orEmpty().filter { it.variantId != null }
        // Keyed by raw id, so configured ids and fetched variants meet on the same key. A missing
        // or unparsable threshold counts as zero.
        val thresholds = gifts.associate { RawIdHelper.rawId(it.variantId!!) to (it.thresholdAmount?.toBigDecimalOrNull() ?: BigDecimal.ZERO) }
        // Only the variants the store returns are kept. Each was asked for by one of these ids, so
        // its raw id is in thresholds.
        return variantsDataSource.findVariantsById(gifts.map { it.variantId!! }).map { it to thresholds.getValue(RawIdHelper.rawId(it)) }
    }
}
