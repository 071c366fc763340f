package com.belvirex.tracker.events

/**
 * Where a product was added to a wishlist. Constants are sent as their names, so they are lower case; enums are Serializable, so they can be put in intents.
 */
@Suppress("EnumEntryName")
enum class WishlistAddType {
    /**
     * Names are the sent values; renaming one changes what is reported.
     */
    cart, collection
}
