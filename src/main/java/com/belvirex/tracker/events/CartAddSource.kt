package com.belvirex.tracker.events

/**
 * Where a product was added to the cart. Constants are sent as their names, so they are lower case; enums are Serializable, so they can be put in intents.
 */
@Suppress("EnumEntryName")
enum class CartAddSource {
    /**
     * Each name is a reported value; renaming one changes the reported source.
     */
    cart_increase_quantity, pdp_direct_add, search_quick_add, favorites_add_to_bag, cart_add_from_favorites, cart_gift_with_purchase
}
