package co.belvirex.app.utils.extensions

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.utilities.extensions.kotlin.orFalse

/**
 * Set an aspect ratio to image items.
 */
fun View.setAspectRatio(ratio: String? = null) {
        // Views outside a ConstraintLayout are left untouched, since dimensionRatio exists only on
        // its layout params.
        val params = (layoutParams as? ConstraintLayout.LayoutParams) ?: return
    (BelvirexConfiguration.themeOptions?.squareImages?.orFalse()).let { squareImages ->
        val dimensionRatio = if (squareImages.orFalse()) {
            "H,1:1"
        } else {
            // Set custom ratio if provided, else set default ratio
            ratio ?: "H,2:3"
        }
        // The "H," prefix makes the height follow the width; the theme's square setting overrides
        // any ratio passed in.
        params.dimensionRatio = dimensionRatio
    }
    // Changing the layout params fields in place does not relayout on its own, so a layout pass is
    // requested explicitly.
    requestLayout()
}
