/*
 * Shows or hides a product video entry in the product details list and forwards taps on it to the
 * listener. The video can come with the bound view item or later in a ProductVideoLoaded payload;
 * both paths go through onProductVideoChanged. When there is no video, that method hides the
 * background and the text.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockProductVideoBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductVideoViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.productdetails.utils.sealeds.ProductVideo
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.commonandroid.setDrawableColor
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible

class ProductVideoViewHolder(
    parent: ViewGroup,
    internal val listener: PDPStateListener
) : PDPBlockViewHolder(parent, R.layout.item_block_product_video), PDPPayloadHandler {

    private val binding = ItemBlockProductVideoBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        val viewItem = block as? ProductVideoViewItem ?: return

        // The text's drawable is tinted only when a merchant theme icon colour is set; otherwise
        // it keeps whatever tint it already had.
        BelvirexConfiguration.merchantThemeIcon?.let {
            binding.productVideoTextView.setDrawableColor(it)
        }

        onProductVideoChanged(viewItem.productVideo)
    }

    /**
     * Payloads other than ProductVideoLoaded are ignored, leaving the current video state
     * untouched.
     */
    override fun handlePayload(payload: PDPPayload) {
        when (payload) {
            is PDPPayload.ProductVideoLoaded -> onProductVideoChanged(payload.productVideo)
            else -> return
        }
    }

    private fun onProductVideoChanged(productVideo: ProductVideo?) {
        if (productVideo == null) {
            binding.productVideoBackground.gone()
            binding.productVideoTextView.gone()
        } else {
            binding.productVideoBackground.visible()
            binding.productVideoTextView.visible()

            // Each non-null video installs a new click listener that captures it, so taps open the
            // most recently set video.
            binding.productVideoBackground.setSafeOnClickListener {
                listener.openProductVideo(productVideo)
            }
        }
    }
}
