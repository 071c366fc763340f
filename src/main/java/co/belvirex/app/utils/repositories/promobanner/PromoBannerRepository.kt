package co.belvirex.app.utils.repositories.promobanner

import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.utils.BelvirexConfiguration
import com.google.gson.Gson
import com.shopify.buy3.Storefront

/** The promos the store runs: the entries of the app settings' config.promos (kept raw as settingConfig.promoBannersRaw). */
object PromoBannerRepository {
    private val gson = Gson()

    /**
     * The raw settings value is turned back into JSON and read as PromoBannerConfig entries on
     * every read. Missing settings give an empty list.
     */
    val promos: List<PromoBannerConfig>
        get() = BelvirexConfiguration.settings?.settingConfig?.promoBannersRaw
            ?.let { gson.fromJson(gson.toJson(it), Array<PromoBannerConfig>::class.java).toList() }.orEmpty()

    /** The first promo [product] is under: one without tags, or with a tag the product carries (as tagged banners are shown). */
    fun promoFor(product: Storefront.Product): PromoBannerConfig? =
        promos.firstOrNull { promo -> promo.tags.isNullOrEmpty() || product.tags.orEmpty().any { it in promo.tags } }
}
