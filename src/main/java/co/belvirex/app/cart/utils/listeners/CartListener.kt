package co.belvirex.app.cart.utils.listeners

/**
 * What the cart screen asks of the screen hosting it.
 */
interface CartListener {
    /** The user wants to go on shopping (from an empty cart). */
    fun onGoShopping()

    /** The cart's title, for the host's toolbar while the cart shows. */
    fun onCartTitle(title: String)
}
