/*
 * Shows a list of user-generated content for a product, with a title and a view-all link, and
 * forwards clicks from the list's adapter to PDPStateListener. The adapter is created once per
 * holder and receives this holder as its UGCListener. Items arrive either with the bound
 * UGCViewItem or later through a UGCLoaded payload, and both paths go through setItems.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockUgcBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.UGCViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.ugc.ui.UGCAdapter
import co.belvirex.app.ugc.ui.UGCListener
import co.belvirex.app.ugc.ui.models.UGCItem
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.datamodel.models.ugc.UGCProduct
import com.bumptech.glide.Glide
import com.belvirex.tracker.events.ProductViewSource

class PDPUGCViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_ugc), UGCListener, PDPPayloadHandler {
    private val binding = ItemBlockUgcBinding.bind(itemView)
    private val adapter = UGCAdapter(Glide.with(context), this)
    /**
     * Set on each bind; onViewAllClicked before the first bind would throw, since the lateinit
     * field is still unset.
     */
    private lateinit var productRawId: String

    init {
        binding.ugcBlockRecyclerView.adapter = adapter
    }

    override fun onItemChanged(block: PDPBlockViewItem) {
        val item = block as? UGCViewItem ?: return
        productRawId = item.productRawId

        binding.apply {
            setItems(item.ugcItems)

            titleTextView.text = item.title

            // The lambda reads productRawId when clicked, so it opens the id of the item bound
            // most recently.
            viewAllTextView.setSafeOnClickListener {
                listener.openUGC(productRawId)
            }
        }
    }

    override fun onProductClicked(product: UGCProduct) {
        // A product without an id does nothing when clicked.
        product.productId?.let { listener.openProductFromId(it, null, ProductViewSource.pdp_four_sixty_block) }
    }

    override fun onViewAllClicked() {
        listener.openUGC(productRawId)
    }

    override fun handlePayload(payload: PDPPayload) {
        when (payload) {
            is PDPPayload.UGCLoaded -> setItems(payload.ugcItems)
            else -> {/* no-op */
            }
        }
    }

    private fun setItems(ugcItems: List<UGCItem>) {
        val isNotEmpty = ugcItems.isNotEmpty()

        binding.apply {
            titleTextView.setVisible(isNotEmpty)
            viewAllTextView.setVisible(isNotEmpty)
            ugcBlockRecyclerView.setVisible(isNotEmpty)

            // An empty list hides the title, link and list but is not submitted, so the adapter
            // keeps its previous items while hidden.
            if (isNotEmpty) {
                adapter.submitList(ugcItems)
            }
        }
    }
}
