/*
 * Callbacks a cart product row needs: inherited count and click handling, plus the list size and a
 * removal notice.
 */
package co.belvirex.app.cart.utils.viewHolders

import co.belvirex.app.cart.utils.adapters.CartViewItem
import co.belvirex.app.cart.utils.listeners.ItemCountListener
import co.belvirex.app.utils.listeners.ItemsClickListener

interface ProductVariantViewHolderListener : ItemCountListener, ItemsClickListener {
    /**
     * Read after a decrement to tell whether the emptied row was the only product.
     */
    val productListCount: Int
    fun notifyProductRemoved(pos: Int, cartItem: CartViewItem.Product)
}
