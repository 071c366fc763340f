/*
 * Parses hex color text into an Android color int, giving null instead of throwing on bad input.
 */
package co.belvirex.commonandroid.extensions.strings

import android.graphics.Color

val String.asColor : Int?
    get() = try {
        val colorString = if (this.contains("#")) {
            this
        } else {
            "#${this}"
        }

        Color.parseColor(colorString)
    } catch (e: Exception) {
        null
    }

fun String.asTransparentColor(alphaHex: String) : Int? {
    return try {
        // The alpha goes before the RGB digits, so "80" with "#FF0000" parses "#80FF0000".
        Color.parseColor("#${alphaHex}${this.replace("#", "")}")
    } catch (e: Exception) {
        null
    }
}
