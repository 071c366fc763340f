/*
 * Callbacks from a custom web block to its host, each carrying the block's id so the host can tell
 * blocks apart.
 */
package co.belvirex.commonui.listeners

import co.belvirex.commondomain.pokos.cart.AddToCartItem
import co.belvirex.commonui.enums.ToastType

/**
 * What a custom web block asks its host to do.
 */
interface CustomBlockWebViewListener {
    fun onLoading(blockId: String, loading: Boolean)
    fun onMultiplier(blockId: String, multiplier: Float)
    /**
     * `variantRawId` is null when no variant is named.
     */
    fun onProductOpen(blockId: String, productRawId: String, variantRawId: String?)
    fun onCartAdd(blockId: String, cartItems: List<AddToCartItem>)
    fun onToast(blockId: String, message: String, messageType: ToastType)
    fun onCollectionOpen(blockId: String, collectionRawId: String)
}
