/*
 * Renders a dashboard custom block in a web view that one cache in the companion object manages
 * for all holders of this type. onBlockChange sizes the container by the block's multiplier and
 * hands the web view, block id, source and variables to that cache, with this holder as listener.
 * The cache calls back the listener methods: loading state drives the progress bar, and every
 * other callback is forwarded to the DashboardStateListener. Multiplier updates come back in as
 * payloads. attach and detach tell the cache when this holder enters or leaves the window, keyed
 * by the bound block's id.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.DashboardBlock
import co.belvirex.app.main.dashboard.DashboardStateListener
import co.belvirex.app.main.databinding.ItemDashboardCustomBlockBinding
import co.belvirex.app.main.utils.sealeds.DashboardAction
import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.pokos.cart.AddToCartItem
import co.belvirex.commonui.enums.ToastType
import co.belvirex.commonui.helpers.CustomBlockWebViewCache
import co.belvirex.commonui.listeners.AttachedToWindowListener
import co.belvirex.commonui.listeners.CustomBlockWebViewListener
import com.belvirex.tracker.events.ProductViewSource

class DashboardCustomBlockViewHolder(
    parent: ViewGroup,
    private val dashboardStateListener: DashboardStateListener,
) : DashboardBlockViewHolder(
    parent,
    R.layout.item_dashboard_custom_block
),
    DashboardPayloadHandler,
    AttachedToWindowListener,
    CustomBlockWebViewListener {

    companion object {
        /**
         * Because it lives in the companion, one cache serves every holder of this class, and its
         * contents outlive any single holder.
         */
        val customBlockWebViewCache = CustomBlockWebViewCache()
    }

    private val binding = ItemDashboardCustomBlockBinding.bind(itemView)

    override fun onBlockChange(block: DashboardBlock) {
        (block as? DashboardBlock.CustomBlock)?.let {
            binding.customBlock.setMultiplier(it.multiplier)
            // A null source is passed as an empty string. The holder registers itself as the
            // listener, so the cache's callbacks arrive at the override methods below.
            customBlockWebViewCache.bind(binding.customView, it.id, it.source.orEmpty(), it.customBlockVariables, this@DashboardCustomBlockViewHolder)
        }
    }

    override fun onLoading(blockId: String, loading: Boolean) {
        binding.loadingProgressBar.setVisible(loading)
    }

    override fun onMultiplier(blockId: String, multiplier: Float) {
        // Only reports the new multiplier. This holder's view is resized later, when a
        // MultiplierChanged payload reaches handlePayload.
        dashboardStateListener.onStateChanged(DashboardAction.MultiplierChanged(blockId, multiplier))
    }

    override fun onProductOpen(blockId: String, productRawId: String, variantRawId: String?) {
        // blockId is ignored, and the view source is always reported as dashboard_image_banner.
        dashboardStateListener.openProduct(productRawId, variantRawId, ProductViewSource.dashboard_image_banner)
    }

    override fun onCartAdd(blockId: String, cartItems: List<AddToCartItem>) {
        dashboardStateListener.addToCart(cartItems)
    }

    override fun onToast(blockId: String, message: String, messageType: ToastType) {
        dashboardStateListener.showToast(message, messageType)
    }

    override fun onCollectionOpen(blockId: String, collectionRawId: String) {
        dashboardStateListener.openCollection(collectionRawId)
    }

    /**
     * Only MultiplierChanged touches the view, so a partial rebind can resize the block without
     * rebinding the web view. Other payloads are ignored.
     */
    override fun handlePayload(payload: DashboardBlocksPayload) {
        when (payload) {
            is DashboardBlocksPayload.MultiplierChanged -> {
                binding.customBlock.setMultiplier(payload.multiplier)
            }

            else -> {
                // no-op
            }
        }
    }

    /**
     * Does nothing unless the bound block is a CustomBlock. attach and detach both use the block's
     * id, so the cache can match this holder to its entry.
     */
    override fun attach() {
        (block as? DashboardBlock.CustomBlock)?.let { customBlock ->
            customBlockWebViewCache.attach(customBlock.id, this)
        }
    }

    override fun detach() {
        (block as? DashboardBlock.CustomBlock)?.let { customBlock ->
            customBlockWebViewCache.detach(customBlock.id, this)
        }
    }
}
