package co.belvirex.commondomain.pokos.customblock

import java.math.BigDecimal

/** One of the product's options and its values. */
data class CustomBlockVariableProductOption(
    val name: String? = null,
    val values: List<String> = emptyList(),
)

/** A product metafield the product page reads. */
data class CustomBlockVariableMetafield(
    val namespace: String? = null,
    val key: String? = null,
    val value: String? = null,
)

data class CustomBlockVariableProductVariant(
    val id: String? = null,
    val title: String? = null,
    val availableForSale: Boolean? = null,
    val price: BigDecimal? = null,
    val compareAtPrice: BigDecimal? = null,
    val sku: String? = null,
)
