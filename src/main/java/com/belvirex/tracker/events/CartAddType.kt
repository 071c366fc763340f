package com.belvirex.tracker.events

/**
 * How a product reached the cart. Constants are sent as their names, so they are lower case; enums are Serializable, so they can be put in intents.
 */
@Suppress("EnumEntryName")
enum class CartAddType {
    /**
     * Each name is a reported value; renaming one changes what is sent.
     */
    cart_add, product_add
}
