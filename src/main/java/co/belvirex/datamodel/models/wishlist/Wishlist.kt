package co.belvirex.datamodel.models.wishlist

/** One of the customer's wishlists: its id, its name and the raw ids of the variants saved in it. */
data class Wishlist(val listId: String, val listName: String, val items: List<String>)
