/*
 * Holds one cart line to add: a variant id, its quantity and its attributes.
 */
package co.belvirex.commondomain.pokos.cart

data class AddToCartItem(
    val variantRawId: String,
    val quantity: Int,
    val attributes: List<AddToCartItemAttribute>,
)
