/*
 * Shows the recently viewed products block. A product adapter tagged with the recently viewed
 * source is attached once at construction. Each block change passes the block's products to it and
 * hides the divider, title and list when there are none.
 */
package co.belvirex.app.main.dashboard.viewholders.recentlyviewed

import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.DashboardBlock
import co.belvirex.app.main.dashboard.viewholders.DashboardBlockViewHolder
import co.belvirex.app.main.databinding.ItemDashboardRecentlyViewedBinding
import co.belvirex.app.utils.adapters.ProductWithVariantAdapter
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.commonandroid.extensions.view.setVisible
import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.ProductViewSource

class DashboardRecentlyViewedViewHolder(
    glideManager: RequestManager,
    recentlyViewedListener: ProductWithVariantIdListener,
    parent: ViewGroup
) : DashboardBlockViewHolder(parent, R.layout.item_dashboard_recently_viewed) {

    private val binding = ItemDashboardRecentlyViewedBinding.bind(itemView)

    private val adapter = ProductWithVariantAdapter(
        glideManager = glideManager,
        listener = recentlyViewedListener,
        source = ProductViewSource.dashboard_recently_viewed_block
    )

    init {
        setupRecyclerView()
    }

    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.RecentlyViewedBlock) return

        val hasItems = block.products.isNotEmpty()
        binding.dividerView.setVisible(hasItems)
        binding.titleTextView.setVisible(hasItems)
        binding.recyclerView.setVisible(hasItems)

        // Called for empty lists too; only the visibility of the views depends on hasItems.
        adapter.bind(block.products)
    }

    private fun setupRecyclerView() = with(binding.recyclerView) {
        // Inside with, a bare adapter would name the RecyclerView's own property, so the qualified
        // this is needed to reach the holder's adapter field.
        adapter = this@DashboardRecentlyViewedViewHolder.adapter
    }
}
