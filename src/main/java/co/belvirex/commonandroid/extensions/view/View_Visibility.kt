package co.belvirex.commonandroid.extensions.view

import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Shown when [isVisible], gone otherwise.
 */
fun View.setVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * Tints the ripple of a ripple background; other backgrounds are left as they are.
 */
fun View.updateRippleTint(color: Int) {
    (background as? RippleDrawable)?.setColor(ColorStateList.valueOf(color))
}
