package co.belvirex.commonandroid

import android.graphics.drawable.Drawable

/**
 * Function form of the [color] setter: tints the drawable with a hex colour.
 */
fun Drawable.setColor(hexColor: String) {
    color = hexColor
}
