/*
 * Tints a view's ripple with the merchant accent colour from shared configuration.
 */
package co.belvirex.app.utils.extensions

import android.view.View
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.commonandroid.extensions.strings.getAsColor
import co.belvirex.commonandroid.extensions.view.updateRippleTint

/**
 * Sets a default ripple tint using [BelvirexConfiguration.merchantThemeAccent] if set.
 */
fun View.setDefaultRippleTint() {
    // If the value is absent or does not convert to a colour, the current ripple tint is kept.
    BelvirexConfiguration.merchantThemeAccent?.getAsColor()?.let { merchantThemeAccent ->
        updateRippleTint(merchantThemeAccent)
    }
}
