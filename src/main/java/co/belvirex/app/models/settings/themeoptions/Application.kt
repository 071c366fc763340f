package co.belvirex.app.models.settings.themeoptions

/**
 * One of the apps (stores) a multi-store app can switch between.
 */
class Application(
    val id: String = "",
    val title: String? = null
)
