/*
 * Shows a carousel block of one collection's products. onBlockChange ignores every block that is
 * not a SingleCollectionCarouselBlock. For a carousel block it sets the adapter's scale type
 * first, then passes the collection title, the product entries and a title click handler to the
 * inherited show.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel

import android.view.ViewGroup
import co.belvirex.app.main.dashboard.DashboardBlock
import co.belvirex.app.main.dashboard.viewholders.DashboardListBlockViewHolder
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager
import android.widget.ImageView

/** A carousel of a collection's products; the block's image fill sets how pictures fill their frame. */
class DashboardSingleCollectionCarouselViewHolder(
    glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : DashboardListBlockViewHolder(glideManager, parent) {

    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.SingleCollectionCarouselBlock) return
        // Only the exact string "fit" gives FIT_CENTER. Any other value gives CENTER_CROP.
        adapter.scaleType = if (block.imageFill == "fit") ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
        // A null collection gives a null title, and the null collection is still passed to
        // productEntries and collectionTitleClick.
        show(block.collection?.displayTitle, productEntries(block.products, block.collection, itemsClickListener),
            collectionTitleClick(block.collection, itemsClickListener))
    }
}
