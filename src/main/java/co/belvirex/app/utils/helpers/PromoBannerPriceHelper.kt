package co.belvirex.app.utils.helpers

import co.belvirex.app.models.promobanner.PromoBannerConfig
import java.math.BigDecimal
import java.math.RoundingMode

/** Prices under a promo banner. */
object PromoBannerPriceHelper {

    private val HUNDRED = BigDecimal(100)

    /** [price] with the banner's percentage off; null without a banner or price, or when the banner takes nothing off. */
    fun getPromoBannerPrice(price: BigDecimal?, promoBannerConfig: PromoBannerConfig?): BigDecimal? {
        val percentage = promoBannerConfig?.discountPercentage ?: return null
        if (price == null || percentage.signum() <= 0) return null
        // Percentages over 100 are capped, so the price never drops below zero. 20% off 49.99:
        // 49.99 × 80 / 100 = 39.992, rounded half up to 39.99.
        return price.multiply(HUNDRED.subtract(percentage.min(HUNDRED))).divide(HUNDRED, 2, RoundingMode.HALF_UP)
    }
}
