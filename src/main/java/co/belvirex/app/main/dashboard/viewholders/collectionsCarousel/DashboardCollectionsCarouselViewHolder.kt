/*
 * Shows a collections-carousel block as one picture entry per collection, with no row title.
 */
package co.belvirex.app.main.dashboard.viewholders.collectionsCarousel

import android.view.ViewGroup
import co.belvirex.app.main.dashboard.DashboardBlock
import co.belvirex.app.main.dashboard.viewholders.DashboardEntry
import co.belvirex.app.main.dashboard.viewholders.DashboardListBlockViewHolder
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.belvirex.tracker.events.CollectionViewSource
import com.bumptech.glide.RequestManager

/** A carousel of collections by their pictures; titles only when the block shows them. */
class DashboardCollectionsCarouselViewHolder(
    glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : DashboardListBlockViewHolder(glideManager, parent) {

    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.CollectionsCarouselBlock) return
        // Set before `show`, whose assignment of entries redraws the list, so the flag applies to
        // this bind.
        adapter.showTitles = block.showTitles
        show(null, block.collectionImages.map { (collection, imageUrl) ->
            DashboardEntry(collection.displayTitle, imageUrl) {
                // Taps are tagged `dashboard_single_collection_circle`, the same source as the
                // other collection taps.
                itemsClickListener.onCollectionClicked(collection, CollectionViewSource.dashboard_single_collection_circle)
            }
        })
    }
}
