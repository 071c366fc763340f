/*
 * Rebuilds the tag labels from scratch on every bind: it clears the container, then adds one
 * padded TextView per tag.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import android.widget.TextView
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockProductTagsBinding
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductTagsViewItem

/** The product's tags as labels, each in its own colours when it has them. */
class ProductTagsViewHolder(parent: ViewGroup) : PDPBlockViewHolder(parent, R.layout.item_block_product_tags) {

    private val binding = ItemBlockProductTagsBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        val tags = block as? ProductTagsViewItem ?: return
        // Clearing first keeps a recycled row from showing the previous item's labels as well.
        binding.tagsContainer.removeAllViews()
        // Converts 6 dp to pixels; at density 2.0 this is 12 px on each side.
        val padding = (6 * itemView.resources.displayMetrics.density).toInt()
        tags.tags.forEach { tag ->
            binding.tagsContainer.addView(TextView(itemView.context).apply {
                text = tag.text
                setPadding(padding, padding, padding, padding)
                // Colours are applied only when set, so untinted labels keep the TextView
                // defaults.
                tag.textColor?.let(::setTextColor)
                tag.backgroundColor?.let(::setBackgroundColor)
            })
        }
    }
}
