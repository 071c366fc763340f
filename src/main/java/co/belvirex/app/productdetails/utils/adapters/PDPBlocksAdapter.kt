/*
 * Turns the product page's PDPBlockViewItem list into RecyclerView rows. Each item's viewType int
 * is mapped back to a PDPViewType, and the matching holder is built with only what it needs: most
 * holders get the page's state listener, the countdown holder also gets the lifecycle owner, and
 * the custom block holder also gets the web view cache. A full bind passes the row item to the
 * holder's bind. A partial bind carrying PDPPayload objects goes to holders that implement
 * PDPPayloadHandler. Window attach and detach are forwarded to holders that implement
 * AttachedToWindowListener.
 */
package co.belvirex.app.productdetails.utils.adapters

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.productdetails.utils.viewHolders.blocks.CountdownTimerViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.CustomBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.GalleryViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ImageBannerViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.InstallmentProviderViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.LinkViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.PDPBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.PDPPayloadHandler
import co.belvirex.app.productdetails.utils.viewHolders.blocks.PaymentViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ProductDescriptionViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ProductInfoViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ProductTagsViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.VariantSelectionDropdownViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.VideoBannerViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.PDPUGCViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ProductVideoViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.RecentlyViewedViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.RelatedProductsViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ReviewsViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ShareViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.SubscriptionViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.VariantSelectionInlineViewHolder
import co.belvirex.commonui.helpers.CustomBlockWebViewCache
import co.belvirex.commonui.listeners.AttachedToWindowListener

/**
 * Builds one holder kind per PDPViewType and binds the product page's rows; a change reaches a
 * holder that handles payloads as that payload, any other holder is bound again.
 */
class PDPBlocksAdapter(
    private val listener: PDPStateListener,
    private val lifecycleOwner: LifecycleOwner,
    private val customBlockWebViewCache: CustomBlockWebViewCache,
) : RecyclerView.Adapter<PDPBlockViewHolder>() {

    /** Assigning does not notify: callers notify for the change they apply. */
    var items: List<PDPBlockViewItem> = emptyList()

    /**
     * Every PDPViewType has a branch, so the else branch is reached only when fromValue finds no
     * entry, e.g. for view type 20, and then the adapter throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PDPBlockViewHolder =
        when (PDPViewType.fromValue(viewType)) {
            PDPViewType.GALLERY -> GalleryViewHolder(parent, listener)
            // Product info, video banner and product tags are built without the listener, so they
            // can't report back to the page.
            PDPViewType.PRODUCT_INFO -> ProductInfoViewHolder(parent)
            PDPViewType.PRODUCT_DESCRIPTION -> ProductDescriptionViewHolder(parent, listener)
            PDPViewType.PAYMENT -> PaymentViewHolder(parent, listener)
            PDPViewType.VARIANT_SELECTION_DROPDOWN -> VariantSelectionDropdownViewHolder(parent, listener)
            PDPViewType.IMAGE_BANNER -> ImageBannerViewHolder(parent, listener)
            PDPViewType.VIDEO_BANNER -> VideoBannerViewHolder(parent)
            PDPViewType.LINK -> LinkViewHolder(parent, listener)
            PDPViewType.PRODUCT_TAGS -> ProductTagsViewHolder(parent)
            PDPViewType.INSTALLMENT_PROVIDER -> InstallmentProviderViewHolder(parent, listener)
            // Only the countdown holder gets the lifecycle owner.
            PDPViewType.COUNTDOWN_TIMER -> CountdownTimerViewHolder(parent, listener, lifecycleOwner)
            // The custom block holder shares the web view cache passed to this adapter.
            PDPViewType.CUSTOM_BLOCK -> CustomBlockViewHolder(parent, customBlockWebViewCache, listener)
            PDPViewType.REVIEWS -> ReviewsViewHolder(parent, listener)
            PDPViewType.RELATED_PRODUCTS -> RelatedProductsViewHolder(parent, listener)
            PDPViewType.RECENTLY_VIEWED -> RecentlyViewedViewHolder(parent, listener)
            PDPViewType.UGC -> PDPUGCViewHolder(parent, listener)
            PDPViewType.PRODUCT_VIDEO -> ProductVideoViewHolder(parent, listener)
            PDPViewType.VARIANT_SELECTION_INLINE -> VariantSelectionInlineViewHolder(parent, listener)
            PDPViewType.SUBSCRIPTION -> SubscriptionViewHolder(parent, listener)
            PDPViewType.SHARE -> ShareViewHolder(parent, listener)
            else -> throw IllegalArgumentException("No product page row for view type $viewType")
        }

    override fun getItemCount(): Int = items.size

    /**
     * The item decides its row kind; a value missing from PDPViewType makes onCreateViewHolder
     * throw.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onBindViewHolder(holder: PDPBlockViewHolder, position: Int) {
        // A full bind: the holder receives the whole item and redraws from it.
        holder.bind(items[position])
    }

    override fun onBindViewHolder(holder: PDPBlockViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payloads of other types are ignored; only PDPPayload instances are applied.
        val pdpPayloads = payloads.filterIsInstance<PDPPayload>()
        // With no PDPPayload, or with a holder that can't handle payloads, the super call falls
        // back to the full bind above.
        if (pdpPayloads.isNotEmpty() && holder is PDPPayloadHandler) {
            // All payloads collected for this row since its last bind are applied in the order
            // RecyclerView holds them.
            pdpPayloads.forEach(holder::handlePayload)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Only holders that implement AttachedToWindowListener react; attach and detach follow the row
     * into and out of the window.
     */
    override fun onViewAttachedToWindow(holder: PDPBlockViewHolder) {
        (holder as? AttachedToWindowListener)?.attach()
    }

    override fun onViewDetachedFromWindow(holder: PDPBlockViewHolder) {
        (holder as? AttachedToWindowListener)?.detach()
    }
}
