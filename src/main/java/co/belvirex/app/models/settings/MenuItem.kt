package co.belvirex.app.models.settings

/**
 * An entry of the main screen's menu: its [title], the [destination] it opens (a MenuDestination
 * name) and the name of its [icon].
 */
data class MenuItem(
    val title: String? = null,
    val destination: String? = null,
    val icon: String? = null
)
