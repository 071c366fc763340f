package co.belvirex.app.models.settings.integrations

/**
 * One entry of the settings' integrations list: [type] is an IntegrationValues value, [key] the
 * integration's API key where it has one.
 */
open class Integration(
    val type: String? = null,
    val enabled: Boolean = false,
    val key: String? = null
)
