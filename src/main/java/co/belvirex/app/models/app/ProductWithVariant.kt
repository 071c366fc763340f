/*
 * Pairs a Storefront product with an optional selected variant, a favorite flag and a countdown
 * timer holder, and matches them against a stored favorite by raw ids.
 */
package co.belvirex.app.models.app

import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolder
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.datamodel.helpers.RawIdHelper

import com.shopify.buy3.Storefront

/**
 * Used as a data object to hold a product and its selected variation.
 */
data class ProductWithVariant(
    var product: Storefront.Product,
    var variant: Storefront.ProductVariant? = null,
    var favorite: Boolean = false,
    var countdownTimerStateHolder: CountdownTimerStateHolder? = null
) {
    /**
     * This overload takes a ProductWithVariantId, so it sits beside the data class equals(Any?)
     * and does not replace it.
     */
    fun equals(favoriteProduct: ProductWithVariantId): Boolean {
        // A null variant gives false; otherwise the product raw ids must be equal and the
        // variant's raw id must equal variantId.
        return variant != null
                && RawIdHelper.rawId(product) == RawIdHelper.rawId(favoriteProduct.product)
                && RawIdHelper.rawId(variant!!) == favoriteProduct.variantId
    }
}
