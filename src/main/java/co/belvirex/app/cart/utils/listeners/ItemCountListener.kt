/*
 * Callbacks for raising or lowering a cart item's count and for an emptied list.
 */
package co.belvirex.app.cart.utils.listeners

import co.belvirex.app.models.cart.CartItem

interface ItemCountListener {
    fun increaseItemCount(cartItem: CartItem)

    fun decreaseItemCount(cartItem: CartItem)

    fun emptyList()
}
