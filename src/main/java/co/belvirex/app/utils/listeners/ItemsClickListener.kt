/*
 * Defines click callbacks for product, variant, collection, search, web-page and quick-add events.
 * Every method has an empty default body, so an implementer overrides only the events it handles
 * and the rest are silently ignored.
 */
package co.belvirex.app.utils.listeners

import android.view.View
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

interface ItemsClickListener {
    fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {}
    /**
     * A null variantId, the default, leaves the variant choice to whoever handles the call.
     */
    fun onProductVariantClicked(product: Storefront.Product, variantId: String? = null) {}
    fun onBlockWithProductClicked(productId: String?, source: ProductViewSource) {}
    fun onCollectionClicked(collection: BelvirexCollection, source: CollectionViewSource) {}
    fun onSearchClicked(view: View) {}
    fun onWebPageClick(url: String) {}
    /**
     * The collection is optional, so quick-add can be raised from a screen that has no collection.
     */
    fun onQuickAddClicked(product: Storefront.Product, collection: BelvirexCollection? = null) {}
}
