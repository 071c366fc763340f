package co.belvirex.app.main.dashboard.viewholders.featuredProductsGrid

import android.view.ViewGroup
import co.belvirex.app.main.dashboard.DashboardBlock
import co.belvirex.app.main.dashboard.viewholders.DashboardListBlockViewHolder
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager
import androidx.recyclerview.widget.GridLayoutManager

/** A collection's products in a two-column grid under the collection's title. */
class DashboardFeaturedProductsGridViewHolder(
    glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : DashboardListBlockViewHolder(glideManager, parent) {

    init {
        listView.layoutManager = GridLayoutManager(itemView.context, 2)
    }

    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.FeaturedProductsGridBlock) return
        show(block.collection?.displayTitle, productEntries(block.products, block.collection, itemsClickListener),
            collectionTitleClick(block.collection, itemsClickListener))
    }
}
