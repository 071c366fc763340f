package co.belvirex.app.analytics.models

import java.math.BigDecimal

/** A variant as analytics events report it: raw id, title and price. */
data class VariantAnalyticsModel(
    val id: String,
    val name: String?,
    val price: BigDecimal
)

/** A cart line as analytics events report it. */
data class CartItemAnalyticsModel(
    val id: String,
    val variantId: String,
    val variantName: String?,
    val variantTitle: String?,
    val price: BigDecimal,
    val quantity: Int
)
