/*
 * Shows the recently viewed products as a nested list on the product details page, and hides the
 * title and the list when there are none. Products come from the view item on bind or from a
 * RecentlyViewedLoaded payload, and both go through setProducts. The holder itself is the click
 * listener of its ProductWithVariantAdapter. It forwards each click, with the product, the chosen
 * variant id and the source, to the PDPStateListener.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.modules.GlideApp
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockRecentlyViewedBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.RecentlyViewedViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.utils.adapters.ProductWithVariantAdapter
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import com.belvirex.tracker.events.ProductViewSource

class RecentlyViewedViewHolder(
    parent: ViewGroup,
    private val listener: PDPStateListener
) : PDPBlockViewHolder(parent, R.layout.item_block_recently_viewed), ProductWithVariantIdListener, PDPPayloadHandler {

    private val binding = ItemBlockRecentlyViewedBinding.bind(itemView)
    /**
     * One adapter is created per holder and attached in init, so rebinding only replaces its data.
     * The pdp_recently_viewed_block source given here comes back with each click.
     */
    private val adapter = ProductWithVariantAdapter(GlideApp.with(context), this, ProductViewSource.pdp_recently_viewed_block)

    init {
        binding.recyclerView.adapter = adapter
    }

    override fun onItemChanged(block: PDPBlockViewItem) {
        val viewItem = block as? RecentlyViewedViewItem ?: return

        setProducts(viewItem.products)
    }

    /**
     * The source reported by the adapter is passed through unchanged rather than fixed in this
     * holder.
     */
    override fun onProductClicked(productWithVariantId: ProductWithVariantId, source: ProductViewSource) {
        listener.openProduct(product = productWithVariantId.product, selectedVariantId = productWithVariantId.variantId, source = source)
    }

    override fun handlePayload(payload: PDPPayload) {
        when (payload) {
            is PDPPayload.RecentlyViewedLoaded -> setProducts(payload.recentlyViewed)
            else -> return
        }
    }

    /**
     * An empty list hides both views without clearing the adapter, which keeps its earlier
     * products while hidden.
     */
    private fun setProducts(products: List<ProductWithVariantId>) {
        if (products.isEmpty()) {
            binding.title.gone()
            binding.recyclerView.gone()
        } else {
            binding.title.visible()
            binding.recyclerView.visible()
            adapter.bind(products)
        }
    }
}
