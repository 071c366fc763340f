package co.belvirex.app.utils.listeners

import com.shopify.buy3.Storefront

/** A product row's favourite toggle: true to save the product, false to remove it. */
interface FavoriteProductListener {
    /**
     * isFavorite is the requested new state, not the current one.
     */
    fun onFavoriteClicked(isFavorite: Boolean, product: Storefront.Product)
}
