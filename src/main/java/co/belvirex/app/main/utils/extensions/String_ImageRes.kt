package co.belvirex.app.main.utils.extensions

import co.belvirex.app.main.R

/** The menu icon a settings icon name stands for ("browse", "menu_icon_bag", ...), or null for an unknown name. */
fun String.imageStringToRes(): Int? = when (removePrefix("menu_icon_").lowercase()) {
    "browse", "collections" -> R.drawable.menu_icon_browse
    "about", "info" -> R.drawable.menu_icon_about
    "bag", "cart" -> R.drawable.menu_icon_bag
    else -> null
}
