package co.belvirex.app.utils.listeners

import com.shopify.buy3.Storefront

/** Told when a product's launch countdown, shown in a list row, reaches zero. */
interface CountdownTimerListener {
    /**
     * Receives the product whose countdown has just ended.
     */
    fun onCountdownTimerFinished(product: Storefront.Product)
}
