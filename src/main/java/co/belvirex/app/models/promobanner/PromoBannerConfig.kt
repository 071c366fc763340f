package co.belvirex.app.models.promobanner

import java.math.BigDecimal

/** A promotion a product's banner advertises: [discountPercentage] off the product's price. */
data class PromoBannerConfig(val title: String?, val discountPercentage: BigDecimal?)
