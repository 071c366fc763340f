/*
 * Shows a single-collection-card block through the shared list layout: the collection title, which
 * opens the collection, over one entry per product.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCard

import android.view.ViewGroup
import co.belvirex.app.main.dashboard.DashboardBlock
import co.belvirex.app.main.dashboard.viewholders.DashboardListBlockViewHolder
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager

/** A collection card: its title (opening the collection) over its first products. */
class DashboardSingleCollectionCardViewHolder(
    glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : DashboardListBlockViewHolder(glideManager, parent) {

    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.SingleCollectionCardBlock) return
        // While the collection is still null, the title is hidden and has no click, but any
        // products still list. Each product tap carries the featured-products source.
        show(block.collection?.displayTitle, productEntries(block.products, block.collection, itemsClickListener),
            collectionTitleClick(block.collection, itemsClickListener))
    }
}
