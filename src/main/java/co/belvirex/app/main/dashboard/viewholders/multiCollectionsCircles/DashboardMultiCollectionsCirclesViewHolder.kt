/*
 * Hosts the multi-collection block on the dashboard by owning one circles adapter built at
 * construction. On each block change it pushes the block and its collections into that adapter and
 * shows or hides the list and divider together.
 */
package co.belvirex.app.main.dashboard.viewholders.multiCollectionsCircles

import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.DashboardBlock
import co.belvirex.app.main.dashboard.viewholders.DashboardBlockViewHolder
import co.belvirex.app.main.databinding.ItemDashboardMultiCollectionsCirclesBinding
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import com.bumptech.glide.RequestManager

class DashboardMultiCollectionsCirclesViewHolder(
    glideManager: RequestManager,
    itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : DashboardBlockViewHolder(parent, R.layout.item_dashboard_multi_collections_circles) {

    private val binding = ItemDashboardMultiCollectionsCirclesBinding.bind(itemView)

    private val adapter = DashboardMultiCollectionsCirclesAdapter(glideManager, itemsClickListener)

    init {
        binding.recyclerView.adapter = adapter
    }

    override fun onBlockChange(block: DashboardBlock) {
        // Other block types leave the holder's views and adapter as they were.
        if (block !is DashboardBlock.MultiCollectionBlock) return

        // Set before the list, because the list setter redraws rows and each row reads hideTitles
        // from this block.
        adapter.block = block
        val hasItems = block.collectionsWithImages.isNotEmpty()
        binding.recyclerView.setVisible(hasItems)
        binding.dividerView.setVisible(hasItems)
        adapter.collectionsWithImages = block.collectionsWithImages
    }
}
