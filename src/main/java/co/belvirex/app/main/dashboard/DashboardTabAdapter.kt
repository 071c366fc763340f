/*
 * Feeds the dashboard's list of blocks into a RecyclerView, with one view holder class per block
 * type. getItemViewType turns each block's type into its enum ordinal, and onCreateViewHolder
 * decodes that number with DashboardBlockType.fromInt to pick and build the holder, handing it
 * only the listeners it needs. Binding assigns the block to the holder; partial updates pass
 * DashboardBlocksPayload objects to holders that implement DashboardPayloadHandler. Video holders
 * save their playback position and frame into a shared map on detach and resume from it on attach.
 */
package co.belvirex.app.main.dashboard

import android.graphics.Bitmap
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.main.dashboard.viewholders.DashboardBannerViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardBlockViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardCountdownViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardCustomBlockViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardNotImplementedViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardPayloadHandler
import co.belvirex.app.main.dashboard.viewholders.DashboardSearchBarViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardUGCViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardVideoViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardWebviewViewHolder
import co.belvirex.app.main.dashboard.viewholders.collectionsCarousel.DashboardCollectionsCarouselViewHolder
import co.belvirex.app.main.dashboard.viewholders.featuredProductsGrid.DashboardFeaturedProductsGridViewHolder
import co.belvirex.app.main.dashboard.viewholders.multiCollectionsCircles.DashboardMultiCollectionsCirclesViewHolder
import co.belvirex.app.main.dashboard.viewholders.recentlyviewed.DashboardRecentlyViewedViewHolder
import co.belvirex.app.main.dashboard.viewholders.singleCollectionCard.DashboardSingleCollectionCardViewHolder
import co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel.DashboardSingleCollectionCarouselViewHolder
import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload
import co.belvirex.app.ugc.ui.UGCListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.commonui.listeners.AttachedToWindowListener
import co.belvirex.commonui.listeners.SearchBarListener
import co.belvirex.datamodel.models.remote.belvirex.enums.DashboardBlockType

import com.bumptech.glide.RequestManager

import java.util.concurrent.ConcurrentHashMap

class DashboardTabAdapter(
        private val glideManager: RequestManager,
        private val itemsClickListener: ItemsClickListener,
        private val ugcListener: UGCListener,
        private val recentlyViewedListener: ProductWithVariantIdListener,
        private val searchBarListener: SearchBarListener,
        private val dashboardStateListener: DashboardStateListener
) : RecyclerView.Adapter<DashboardBlockViewHolder>() {

    /**
     * A plain var with no custom setter, so assigning a new list does not redraw the list;
     * RecyclerView only picks up the change after one of the adapter's notify calls.
     */
    var items: List<DashboardBlock> = emptyList()
    /**
     * Holds the last playback position and captured frame for each video block. It is written on
     * detach (off the main thread) and read on attach.
     */
    private val positionWithFrame = ConcurrentHashMap<DashboardBlock, Pair<Int, Bitmap?>>()

    /**
     * Any decoded type without a branch here, including UNKNOWN, gets
     * DashboardNotImplementedViewHolder. For example, a BANNER block reports BANNER's ordinal from
     * getItemViewType, which decodes back to BANNER and builds a DashboardBannerViewHolder with
     * the Glide manager and click listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardBlockViewHolder =
            when (DashboardBlockType.fromInt(viewType)) {
                DashboardBlockType.VIDEO ->
                    DashboardVideoViewHolder(itemsClickListener, parent)
                DashboardBlockType.BANNER ->
                    DashboardBannerViewHolder(glideManager, itemsClickListener, parent)
                DashboardBlockType.COLLECTIONS_CAROUSEL ->
                    DashboardCollectionsCarouselViewHolder(glideManager, itemsClickListener, parent)
                DashboardBlockType.FEATURED_PRODUCTS_GRID ->
                    DashboardFeaturedProductsGridViewHolder(glideManager, itemsClickListener, parent)
                DashboardBlockType.MULTI_COLLECTIONS_CIRCLES ->
                    DashboardMultiCollectionsCirclesViewHolder(glideManager, itemsClickListener, parent)
                DashboardBlockType.SEARCH_BAR ->
                    DashboardSearchBarViewHolder(parent, searchBarListener)
                DashboardBlockType.SINGLE_COLLECTION_CARD ->
                    DashboardSingleCollectionCardViewHolder(glideManager, itemsClickListener, parent)
                DashboardBlockType.SINGLE_COLLECTION_CAROUSEL ->
                    DashboardSingleCollectionCarouselViewHolder(glideManager, itemsClickListener, parent)
                DashboardBlockType.RECENTLY_VIEWED ->
                    DashboardRecentlyViewedViewHolder(glideManager, recentlyViewedListener, parent)
                DashboardBlockType.COUNTDOWN_TIMER ->
                    DashboardCountdownViewHolder(parent)
                DashboardBlockType.WEBVIEW ->
                    DashboardWebviewViewHolder(parent)
                DashboardBlockType.SHOPPABLE_INSTAGRAM ->
                    DashboardUGCViewHolder(parent, glideManager, ugcListener)
                DashboardBlockType.CUSTOM ->
                    DashboardCustomBlockViewHolder(parent, dashboardStateListener)
                else -> DashboardNotImplementedViewHolder(parent)
            }

    override fun getItemCount(): Int = items.size

    /**
     * getOrNull gives a null block instead of throwing when the position is past the end of items.
     */
    override fun onBindViewHolder(holder: DashboardBlockViewHolder, position: Int) {
        holder.block = items.getOrNull(position)
    }

    /**
     * Each DashboardBlocksPayload in the list is applied in turn, and the block is reassigned
     * before each one so the holder handles it against the current item. Payloads of other classes
     * are dropped, so if none match, this holder is neither rebound nor updated. With no payloads,
     * or a holder that cannot take them, the base call falls through to the full two-argument
     * bind.
     */
    override fun onBindViewHolder(holder: DashboardBlockViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty() && holder is DashboardPayloadHandler) {
            payloads.filterIsInstance<DashboardBlocksPayload>().forEach {
                holder.block = items.getOrNull(position)
                holder.handlePayload(it)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * An out-of-range position or a block with a null type reports UNKNOWN's ordinal, which sends
     * it to the fallback holder.
     */
    override fun getItemViewType(position: Int): Int = items.getOrNull(position)?.type?.ordinal
            ?: DashboardBlockType.UNKNOWN.ordinal

    /**
     * The when takes the first branch that matches, so a holder that is an
     * AttachedToWindowListener only gets attach(), even if it is also a video holder.
     */
    override fun onViewAttachedToWindow(holder: DashboardBlockViewHolder) {
        when (holder) {
            is AttachedToWindowListener -> holder.attach()
            is DashboardVideoViewHolder -> {
                val block = holder.block
                if (block != null) {
                    // The first time a video block is shown there is no saved entry, so it resumes
                    // from position 0 with no frame.
                    val (position, bitmap) = positionWithFrame[block] ?: Pair(0, null)
                    holder.resume(Pair(position, bitmap))
                }
            }
        }
    }

    /**
     * Video holders are paused on a new thread each time they detach. The block is read when that
     * thread runs, not at the moment of detach.
     */
    override fun onViewDetachedFromWindow(holder: DashboardBlockViewHolder) {
        when (holder) {
            is AttachedToWindowListener -> holder.detach()
            // Pausing a video and grabbing its frame runs off the main thread
            is DashboardVideoViewHolder -> Thread {
                val block = holder.block
                if (block != null) {
                    // Stores the position and frame returned by pause() under the block. The
                    // concurrent map lets this background write and the main-thread read in
                    // onViewAttachedToWindow share the map.
                    positionWithFrame[block] = holder.pause()
                }
            }.start()
        }
    }
}
