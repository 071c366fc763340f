package co.belvirex.commonandroid.extensions.strings

/**
 * Function form of [asColor]: the colour of a hex string ("#FF5500" or "FF5500"), null when it is
 * not one.
 */
fun String.getAsColor(): Int? = asColor
