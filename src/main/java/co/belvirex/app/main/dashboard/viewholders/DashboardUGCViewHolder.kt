/*
 * Lays out a shoppable-photos block as one list of untitled images under the first category's
 * name. All categories' photos are flattened in order. A tap passes the photo's first tagged
 * product to the `UGCListener`; a photo with no products does nothing.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.view.ViewGroup
import co.belvirex.app.main.dashboard.DashboardBlock
import co.belvirex.app.ugc.ui.UGCListener
import com.bumptech.glide.RequestManager

/** Shoppers' photos; a tap on one opens the first product tagged in it. */
class DashboardUGCViewHolder(parent: ViewGroup, glideManager: RequestManager, private val ugcListener: UGCListener) :
    DashboardListBlockViewHolder(glideManager, parent) {

    init {
        adapter.showTitles = false
    }

    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.ShoppableInstagramBlock) return
        val images = block.categories.flatMap { it.images }
        show(block.categories.firstOrNull()?.name, images.map { image ->
            DashboardEntry(null, image.imageUrl) { image.products.firstOrNull()?.let(ugcListener::onProductClicked) }
        })
    }
}
