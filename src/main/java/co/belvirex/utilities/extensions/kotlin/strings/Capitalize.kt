package co.belvirex.utilities.extensions.kotlin.strings

import java.util.Locale

/**
 * Upper-cases the first letter of every space-separated word ("search products" -> "Search Products").
 */
fun String.capitalizeWords(): String = split(" ").joinToString(" ") { word ->
    word.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
}
