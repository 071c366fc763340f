package co.belvirex.app.wishlists.wishlistSelection.listeners

import co.belvirex.datamodel.models.wishlist.Wishlist

/** What a wishlist row of the wishlists screen reports: a tap, and its rename / delete options. */
interface WishlistSelectionClickListener {
    fun onWishlistClicked(wishlist: Wishlist)
    fun onItemEditClicked(wishlist: Wishlist)
    fun onItemDeleteClicked(wishlist: Wishlist)
}
