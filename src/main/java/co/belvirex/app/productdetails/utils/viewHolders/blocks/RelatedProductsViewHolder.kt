/*
 * Shows related products under a title in a nested list, and opens a tapped product through the
 * listener with the related products block as its source. Products arrive on bind or in a
 * RelatedProductsLoaded payload, and both paths update through setProducts. When the list is
 * empty, setProducts hides both the title and the list.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.modules.GlideApp
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockRelatedProductsBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.adapters.RelatedProductsAdapter
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.RelatedProductsViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource

class RelatedProductsViewHolder(
    parent: ViewGroup,
    private val listener: PDPStateListener
) : PDPBlockViewHolder(parent, R.layout.item_block_related_products), PDPPayloadHandler {

    private val binding = ItemBlockRelatedProductsBinding.bind(itemView)
    /**
     * Clicks reach onProductClicked through a function reference, so this holder implements no
     * click interface.
     */
    private val adapter = RelatedProductsAdapter(GlideApp.with(context), ::onProductClicked)

    init {
        binding.relatedProductsRecyclerView.adapter = adapter
    }

    override fun onItemChanged(block: PDPBlockViewItem) {
        val viewItem = block as? RelatedProductsViewItem ?: return

        setProducts(viewItem.products)
        // The title text is set only on a full bind; a payload update changes visibility and items
        // but keeps the current title.
        binding.title.text = viewItem.title
    }

    override fun handlePayload(payload: PDPPayload) {
        when (payload) {
            is PDPPayload.RelatedProductsLoaded -> setProducts(payload.products)
            else -> return
        }
    }

    /**
     * No selectedVariantId argument is given here, only the product and the fixed related products
     * source.
     */
    private fun onProductClicked(product: Storefront.Product) {
        listener.openProduct(
            product = product,
            source = ProductViewSource.pdp_related_products_block
        )
    }

    /**
     * An empty list hides both views but leaves the adapter's previous products in place.
     */
    private fun setProducts(products: List<Storefront.Product>) {
        if (products.isEmpty()) {
            binding.title.gone()
            binding.relatedProductsRecyclerView.gone()
        } else {
            binding.title.visible()
            binding.relatedProductsRecyclerView.visible()
            adapter.setProducts(products)
        }
    }
}
