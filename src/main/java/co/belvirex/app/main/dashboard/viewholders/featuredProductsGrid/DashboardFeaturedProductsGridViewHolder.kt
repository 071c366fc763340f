/*
 * Shows a featured-products block as a two-column grid under a title that opens the collection.
 */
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

    private val gridAdapter = FeaturedProductsGridAdapter(glideManager, itemsClickListener)

    init {
        listView.layoutManager = GridLayoutManager(itemView.context, 2)
        // Replaces the base list's adapter, so entries passed to `show` never reach the screen;
        // the grid adapter holds the products instead.
        listView.adapter = gridAdapter
    }

    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.FeaturedProductsGridBlock) return
        // An empty list is passed because `show` serves here only for the title and its click.
        show(block.collection?.displayTitle, emptyList(), collectionTitleClick(block.collection, itemsClickListener))
        gridAdapter.block = block
        gridAdapter.products = block.products
    }
}
