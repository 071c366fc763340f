package co.belvirex.commonandroid

import android.graphics.PorterDuff
import android.widget.ImageView
import co.belvirex.commonandroid.extensions.strings.getAsColor

/**
 * Always reads back as an empty string; setting is the only effect.
 */
var ImageView.color: String
    // Getter that returns an empty string, don't use the color member if not needed
    get() = ""
    // Clears any color filter, then tints with the parsed color if the string is a valid color
    set(value) {
        // Clearing first means an invalid color string removes any previous tint.
        colorFilter = null
        value.getAsColor()?.also {
            setColorFilter(it, PorterDuff.Mode.SRC_ATOP)
        }
    }
