package co.belvirex.app.models.promobanner

import java.math.BigDecimal

/**
 * A promotion a product's banner advertises: [discountPercentage] off the product's price, its label [title] in
 * [textColor] on [backgroundColor] (hex), on the products carrying one of its [tags] (every product without tags).
 */
data class PromoBannerConfig(
    val title: String?,
    val discountPercentage: BigDecimal?,
    val textColor: String? = null,
    val backgroundColor: String? = null,
    val tags: List<String>? = null,
)
