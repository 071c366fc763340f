package co.belvirex.commonandroid

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.TextView
import co.belvirex.commonandroid.extensions.strings.getAsColor

/** Tints the text view's compound drawables with the colour [hex] ("#RRGGBB"); an unreadable colour changes nothing. */
fun TextView.setDrawableColor(hex: String) {
    val color = hex.getAsColor() ?: return
    compoundDrawablesRelative.filterNotNull().forEach { it.mutate().colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) }
}
