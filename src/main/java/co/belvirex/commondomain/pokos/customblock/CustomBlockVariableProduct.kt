/*
 * Describes a product as a flat value object. Scalar fields default to null and collections
 * default to empty lists, so partial data can be built with named arguments. Prices use BigDecimal
 * to keep exact decimal amounts.
 */
package co.belvirex.commondomain.pokos.customblock

import java.math.BigDecimal

data class CustomBlockVariableProduct(
    val id: String? = null,
    val availableForSale: Boolean? = null,
    val compareAtPrice: BigDecimal? = null,
    val description: String? = null,
    val handle: String? = null,
    val images: List<String> = emptyList(),
    val options: List<CustomBlockVariableProductOption> = emptyList(),
    val price: BigDecimal? = null,
    val tags: List<String> = emptyList(),
    val title: String? = null,
    val url: String? = null,
    val vendor: String? = null,
    val metafields: List<CustomBlockVariableMetafield> = emptyList(),
    val variants: List<CustomBlockVariableProductVariant> = emptyList(),
)
