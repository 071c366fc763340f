/*
 * Describes an image banner block with an image source, a destination, an optional destination
 * source, a ratio multiplier and a product title.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.productdetailsmodels.models.blocks.ImageBannerDestination

/**
 * Every field except destinationSource is non-null; IMAGE_BANNER's value goes to PDPBlockViewItem.
 */
data class ImageBannerViewItem(
    val source: String,
    val destination: ImageBannerDestination,
    val destinationSource: String?,
    val ratioMultiplier: Float,
    val productTitle: String
) : PDPBlockViewItem(PDPViewType.IMAGE_BANNER.value)
