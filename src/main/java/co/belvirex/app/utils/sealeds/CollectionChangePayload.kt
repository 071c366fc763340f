package co.belvirex.app.utils.sealeds

import com.shopify.buy3.Storefront

/** Partial updates of a products list row. */
sealed class CollectionChangePayload {
    /** The product's favourite button plays its animation. */
    data class AnimateFavorite(val product: Storefront.Product) : CollectionChangePayload()
}
