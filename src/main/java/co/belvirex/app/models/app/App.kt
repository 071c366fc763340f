/*
 * Describes one app: store credentials, creation time, settings, branding, title, checkout mode
 * and access flags.
 */
package co.belvirex.app.models.app

import co.belvirex.app.models.settings.Settings

/**
 * Only nativeCheckout is non-nullable, so every construction must pass it.
 */
data class App (
    var shopifyApiKey: String?,
    var shopifyStore: String?,
    var createdAt: String?,
    val settings: Settings?,
    val mainLogo: String?,
    val appIcon: String?,
    var title: String?,
    var nativeCheckout: Boolean,
    var access: Access?
)
