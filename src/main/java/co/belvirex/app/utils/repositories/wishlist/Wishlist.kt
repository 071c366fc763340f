package co.belvirex.app.utils.repositories.wishlist

/** One of the customer's wishlists: its id and the variant ids saved in it. */
data class Wishlist(val listId: String, val variantIds: List<String>)
