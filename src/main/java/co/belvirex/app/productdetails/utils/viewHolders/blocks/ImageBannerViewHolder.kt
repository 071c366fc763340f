/*
 * Binds an image banner block by sizing and loading the image, then choosing what a tap does from
 * the item's destination. Web page and collection destinations log a matching analytics view and
 * install a tap action that opens the target, while a static destination only logs a view. These
 * logs run on every bind. The click listener is cleared before the branch is chosen, so a recycled
 * holder keeps no earlier action.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup

import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockImageBannerBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.productdetails.utils.pokos.viewitems.ImageBannerViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetailsmodels.models.blocks.ImageBannerDestination
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.extensions.view.setClickActionAccessibilityText
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

class ImageBannerViewHolder(
    parent: ViewGroup,
    val listener: PDPStateListener
) : PDPBlockViewHolder(
    parent,
    R.layout.item_block_image_banner
) {

    private val binding = ItemBlockImageBannerBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        if (block is ImageBannerViewItem) {
            with(binding.imageView) {
                setMultiplier(block.ratioMultiplier)
                setImageScale(shouldFade = true)
                setUrlWithOwner(itemView.context, block.source)
                // A recycled view may hold the tap action of an earlier banner.
                setOnClickListener(null)
            }


            // The subject is null whenever destinationSource is null, so such a block falls to the
            // else branch even if its destination is STATIC. For example, destination WEBPAGE with
            // a null destinationSource gets no tap action and no analytics log.
            when (block.destinationSource?.let { block.destination }) {
                ImageBannerDestination.WEBPAGE -> {
                    // destinationSource is checked again so it can be passed on as a non-null
                    // String.
                    block.destinationSource?.let {
                        setupWebPageDestination(it, block)
                    }
                }
                ImageBannerDestination.COLLECTION -> {
                    block.destinationSource?.let {
                        setupCollectionDestination(it, block)
                    }
                }
                ImageBannerDestination.STATIC -> {
                    // STATIC logs a view only, with no tap action.
                    setupStaticDestination(block)
                }
                else -> {
                    // No destination to handle
                }
            }
        }
    }

    /**
     * Logs the web page view before installing the tap action. The block position sent is the
     * holder's current adapter position as text.
     */
    private fun setupWebPageDestination(destinationSource: String, block: ImageBannerViewItem) {
        AnalyticsHelper.newInstance().logPdpWebPageViewed(
            productId = block.source,
            webpageUrl = block.destinationSource?: "",
            productName = block.productTitle,
            blockPosition = this.adapterPosition.toString(),
            blockName = PDPViewType.IMAGE_BANNER.typeName
        )

        with(binding.imageView) {
            setSafeOnClickListener(
                onClickAction = openWebPageClickAction(
                    block = block,
                    viewHolder = this@ImageBannerViewHolder,
                    destinationSource = destinationSource
                )
            )
            // Tells accessibility services what a tap on the banner does.
            setClickActionAccessibilityText(co.belvirex.app.R.string.main_a11y_image_block_action_open_webpage)
        }

    }

    /**
     * Same order as the web page case, with the collection log, action and accessibility text.
     */
    private fun setupCollectionDestination(destinationSource: String, block: ImageBannerViewItem) {
        AnalyticsHelper.newInstance().logPdpCollectionViewed(
            productId = block.source,
            collectionId = block.destinationSource?: "",
            productName = block.productTitle,
            blockPosition = this.adapterPosition.toString(),
            blockName = PDPViewType.IMAGE_BANNER.typeName
        )

        with(binding.imageView) {
            setSafeOnClickListener(
                onClickAction = openCollectionClickAction(
                    block = block,
                    viewHolder = this@ImageBannerViewHolder,
                    destinationSource = destinationSource
                )
            )
            setClickActionAccessibilityText(co.belvirex.app.R.string.main_a11y_image_block_action_open_collection)
        }
    }

    /**
     * Logs only, so the click listener cleared in onItemChanged stays unset.
     */
    private fun setupStaticDestination(block: ImageBannerViewItem) {
        AnalyticsHelper.newInstance().logPdpStaticImageViewed(
            productId = block.source,
            productName = block.productTitle,
            blockPosition = this.adapterPosition.toString(),
            blockName = PDPViewType.IMAGE_BANNER.typeName
        )
    }
}
