package co.belvirex.app.utils.pokos

import com.shopify.buy3.Storefront

/**
 * A product with the raw id of the variant the customer saw or saved (null: no variant chosen).
 */
data class ProductWithVariantId(
    val product: Storefront.Product,
    val variantId: String?
)
