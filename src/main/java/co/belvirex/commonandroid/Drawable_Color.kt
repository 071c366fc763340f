package co.belvirex.commonandroid

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.widget.TextView
import co.belvirex.commonandroid.extensions.strings.getAsColor

/**
 * The getter always returns an empty string; only the setter does anything.
 */
var Drawable.color: String
    // Getter that returns an empty string, don't use the color member if not needed
    get() = ""
    // Clears any color filter, then tints with the parsed color if the string is a valid color
    set(value) {
        // Reset first so an unparseable string leaves the drawable untinted instead of keeping an
        // old tint.
        colorFilter = null
        value.getAsColor()?.also {
            setColorFilter(it, PorterDuff.Mode.SRC_ATOP)
        }
    }

/**
 * Null slots among the start, top, end and bottom drawables are skipped.
 */
var TextView.drawableColor: String
    get() = ""
    // Tints each compound drawable
    set(value) = compoundDrawablesRelative.forEach { it?.color = value }
