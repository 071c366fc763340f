package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType

/**
 * Holds the data for a video banner block in the PDP.
 * @param source Video Banner's video source URL.
 * @param thumbnailSource Video Banner's thumbnail image URL.
 * @param ratioMultiplier Calculated ratio multiplier.
 * @param productTitle Product's Title.
 */
internal data class VideoBannerViewItem(
    val source: String,
    val thumbnailSource: String,
    val ratioMultiplier: Float,
    val productTitle: String
) : PDPBlockViewItem(PDPViewType.VIDEO_BANNER.value)
