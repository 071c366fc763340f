/*
 * Hosts a web-backed custom block whose view is supplied by a shared CustomBlockWebViewCache keyed
 * by blockId. Binding sets the layout multiplier, then hands the container, url and variables to
 * the cache, with this holder as the callback listener. The cache's callbacks are forwarded to
 * PDPStateListener as state, navigation, cart and toast requests. A multiplier reported by the
 * block goes out as a MultiplierChanged action, and a MultiplierChanged payload is applied by
 * handlePayload without rebinding the cache. attach and detach use the bound item's blockId, so
 * the cache can link and unlink this holder.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockCustomBlockBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.CustomBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.pokos.cart.AddToCartItem
import co.belvirex.commonui.enums.ToastType
import co.belvirex.commonui.helpers.CustomBlockWebViewCache
import co.belvirex.commonui.listeners.AttachedToWindowListener
import co.belvirex.commonui.listeners.CustomBlockWebViewListener
import co.belvirex.datamodel.helpers.RawIdHelper
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

/**
 * View holder for custom web blocks. Implements [PDPPayloadHandler] to apply
 * [PDPPayload.MultiplierChanged] directly to the block layout.
 */
class CustomBlockViewHolder (
    parent: ViewGroup,
    private val customBlockWebViewCache: CustomBlockWebViewCache,
    private val listener: PDPStateListener,
) : PDPBlockViewHolder(parent, R.layout.item_block_custom_block), PDPPayloadHandler, AttachedToWindowListener,
    CustomBlockWebViewListener {

    private val binding = ItemBlockCustomBlockBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        // Any other block type returns early and leaves the previous binding in place.
        val blockItem = block as? CustomBlockViewItem ?: return

        // A missing multiplier falls back to 1f.
        binding.customBlock.setMultiplier(blockItem.multiplier ?: 1f)

        customBlockWebViewCache.bind(
            container = binding.customView,
            blockId = blockItem.blockId,
            url = blockItem.url,
            variables = blockItem.customBlockVariables,
            listener = this
        )
    }

    override fun onLoading(blockId: String, loading: Boolean) {
        // The blockId is ignored; the progress bar simply follows the latest loading flag.
        binding.loadingProgressBar.setVisible(loading)
    }

    override fun onMultiplier(blockId: String, multiplier: Float) {
        // The view is not resized here. Only the listener is notified, and resizing happens when a
        // MultiplierChanged payload reaches handlePayload.
        listener.onStateChanged(PDPAction.MultiplierChanged(blockId, multiplier))
    }

    override fun onProductOpen(blockId: String, productRawId: String, variantRawId: String?) {
        // The raw ids are passed through unchanged, with a fixed ProductViewSource; blockId is not
        // forwarded.
        listener.openProductFromId(
            productId = productRawId,
            selectedVariantId = variantRawId,
            productViewSource = ProductViewSource.dashboard_image_banner
        )
    }

    override fun onCartAdd(blockId: String, cartItems: List<AddToCartItem>) {
        listener.addToCart(cartItems)
    }

    override fun onToast(blockId: String, message: String, messageType: ToastType) {
        listener.showToast(message, messageType)
    }

    override fun onCollectionOpen(blockId: String, collectionRawId: String) {
        // The raw collection id is converted by RawIdHelper before the product list is opened.
        listener.openProductsListActivity(
            collectionId = RawIdHelper.toCollectionId(collectionRawId),
            collectionSource = CollectionViewSource.pdp_image_banner
        )
    }

    override fun handlePayload(payload: PDPPayload) {
        // All other payload types are ignored by this holder.
        if (payload is PDPPayload.MultiplierChanged) {
            binding.customBlock.setMultiplier(payload.multiplier)
        }
    }

    override fun attach() {
        (viewItem as? CustomBlockViewItem)?.let {
            // This does nothing unless the currently bound item is a CustomBlockViewItem.
            customBlockWebViewCache.attach(it.blockId, this)
        }
    }

    override fun detach() {
        (viewItem as? CustomBlockViewItem)?.let {
            // This mirrors attach, with the same blockId and the same listener instance.
            customBlockWebViewCache.detach(it.blockId, this)
        }
    }
}
