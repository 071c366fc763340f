package co.belvirex.app.models.settings.integrations.referral

import co.belvirex.app.models.settings.integrations.Integration

/**
 * The referral integration of the app's settings: the referral provider's REST API at [apiUrl]
 * (the integration's key as Bearer token), for the store's [siteSlug].
 */
class TalkableIntegration(
    type: String? = null,
    enabled: Boolean = false,
    key: String? = null,
    val siteSlug: String? = null,
    val apiUrl: String? = null
) : Integration(type, enabled, key)
