package co.belvirex.app.models.settings.themeoptions

/**
 * Store wording: [cartName] is "cart" or "bag".
 */
class LanguageOptions(
    val cartName: String? = null
)
