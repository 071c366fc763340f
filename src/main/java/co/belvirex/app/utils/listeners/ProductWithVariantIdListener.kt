package co.belvirex.app.utils.listeners

import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.belvirex.tracker.events.ProductViewSource

/** Told which product of a product row was tapped, and from where. */
interface ProductWithVariantIdListener {
    /**
     * source records where the product was tapped, for tracking.
     */
    fun onProductClicked(productWithVariantId: ProductWithVariantId, source: ProductViewSource)
}
