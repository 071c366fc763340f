package co.belvirex.commondomain.pokos.cart

/**
 * A custom attribute of a line added to the cart.
 */
data class AddToCartItemAttribute(
    val key: String,
    val value: String
)
