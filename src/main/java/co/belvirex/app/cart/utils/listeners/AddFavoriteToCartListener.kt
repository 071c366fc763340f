package co.belvirex.app.cart.utils.listeners

import co.belvirex.app.cart.utils.pokos.AddFavoriteToCartViewItem

/** A tap on a favourite of the add-from-favourites picker. */
interface AddFavoriteToCartListener {
    /**
     * Fired for any tap on an item. Whether the item can be picked is left to the implementer.
     */
    fun onItemClicked(item: AddFavoriteToCartViewItem)
}
