/*
 * Fills a dashboard row with an image banner block. When the base class hands it a different
 * block, it builds one analytics record and uses it both to set up the click and to log a view
 * event. It then loads the image through the shared Glide request manager and sets an
 * accessibility description that depends on the destination type. Blocks of any other kind are
 * ignored.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.view.ViewGroup

import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.DashboardBlock
import co.belvirex.app.main.dashboard.DashboardBlockDestination
import co.belvirex.app.main.databinding.ItemDashboardBannerBinding
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.datamodel.models.analytics.BlockAnalytics

import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

class DashboardBannerViewHolder(
        private val glideManager: RequestManager,
        val itemsClickListener: ItemsClickListener,
        parent: ViewGroup
) : DashboardBlockViewHolder(parent, R.layout.item_dashboard_banner) {

    private val binding = ItemDashboardBannerBinding.bind(itemView)

    /**
     * The record carries the block name, destination source, the row's adapter position as text,
     * the multiblock name and the image source. It is built at bind time, so a row at position 3
     * reports "3". A null imageSrc is sent as an empty string.
     */
    private fun createBlockAnalytics(block : DashboardBlock.ImageBannerBlock): BlockAnalytics {
        return BlockAnalytics(
            block.name,
            block.destinationSource,
            adapterPosition.toString(),
            block.multiblockName,
            block.imageSrc ?: ""
        )
    }


    override  fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.ImageBannerBlock) return
        val blockAnalytics = createBlockAnalytics(block)
        // The record built above is passed to both click and view logging, so the two events for
        // one bind carry the same fields.
        setupClick(
                itemsClickListener,
                CollectionViewSource.dashboard_image_banner,
                ProductViewSource.dashboard_image_banner,
                blockAnalytics,
                block.destination)
        setupViewEvent(block.destination, blockAnalytics)
        // The scale multiplier and image scale are applied before the URL is loaded into the view.
        binding.image.let {
            it.setMultiplier(block.multiplier)
            it.setImageScale()
            it.setUrlWithOwner(
                    glideManager,
                    block.imageSrc
            )
            // Only a collection destination puts its title into the format string; product and
            // webpage destinations use fixed strings. Static or null destinations fall to the
            // generic banner text.
            it.contentDescription = when (val destination = block.destination) {
                is DashboardBlockDestination.Collection -> {
                    String.format(ResourceRepository.getString(co.belvirex.app.R.string.main_a11y_image_block_collection_destination),destination.collection.title)
                }
                is DashboardBlockDestination.Product -> {
                    ResourceRepository.getString(co.belvirex.app.R.string.main_a11y_image_block_product_destination)
                }
                is DashboardBlockDestination.Webpage -> {
                    ResourceRepository.getString(co.belvirex.app.R.string.main_a11y_image_block_webpage_destination)
                }
                else -> {
                    ResourceRepository.getString(co.belvirex.app.R.string.main_a11y_image_block)
                }
            }
        }
    }
}
