package co.belvirex.app.utils.extensions

import android.widget.ImageView
import co.belvirex.app.utils.BelvirexConfiguration

/**
 * Scales the picture as asked, or by the shop's theme (whole pictures for square images, cropped
 * otherwise); with [shouldFade] the picture fades in.
 */
fun ImageView.setImageScale(scaleType: ImageView.ScaleType? = null, shouldFade: Boolean = false) {
    this.scaleType = scaleType
        ?: if (BelvirexConfiguration.themeOptions?.squareImages == true) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
    if (shouldFade) {
        // Starts fully transparent, so the fade runs from invisible even when the view was already
        // showing.
        alpha = 0f
        animate().alpha(1f).setDuration(FADE_DURATION_MS).start()
    }
}

private const val FADE_DURATION_MS = 300L
