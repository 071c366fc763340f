package co.belvirex.app.models.settings.integrations.orderprotection

import co.belvirex.app.models.settings.integrations.Integration

/**
 * Shipping protection offered in the cart, with the images of its toggle and its "learn more" page.
 */
class OrderProtectionIntegration(
    val iconUrl: String? = null,
    val heroBannerUrl: String? = null
) : Integration()
