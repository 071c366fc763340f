package co.belvirex.app.models.settings.integrations.loyalty

import co.belvirex.app.models.settings.integrations.Integration

/**
 * A loyalty integration of the app's settings: the provider's REST API at [apiUrl] (with the
 * integration's key), and the texts and pages the app shows about the programme.
 */
class BaseLoyaltyIntegration(
    type: String? = null,
    enabled: Boolean = false,
    key: String? = null,
    val apiUrl: String? = null,
    val rewardsInfoUrl: String? = null,
    val customerBannerUrl: String? = null,
    val description: String? = null,
    val shareMessage: String? = null
) : Integration(type, enabled, key) {
    /** The integration's IntegrationValues value. */
    val name: String? get() = type
}
