package co.belvirex.app.utils.repositories.vendor

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.vendor.DynamicVendorLogo
import co.belvirex.app.models.settings.integrations.vendor.DynamicVendorLogosIntegration
import co.belvirex.app.models.vendor.VendorLogoLocation
import com.shopify.buy3.Storefront

/** The vendor logos of the dynamic-vendor-logos integration, when the settings enable it. */
class DynamicVendorLogosRepository {
    /**
     * Looked up on every access, so a settings change applies at once. A disabled integration
     * counts as absent.
     */
    private val integration: DynamicVendorLogosIntegration?
        get() = IntegrationHelper.getIntegration<DynamicVendorLogosIntegration>()?.takeIf { it.enabled }

    /**
     * False when the integration is missing or disabled.
     */
    val isEnabled: Boolean
        get() = integration != null

    /** The logo of the product's vendor for that place, or null. */
    fun getLogoForLocation(product: Storefront.Product, location: VendorLogoLocation): DynamicVendorLogo? =
        integration?.logos?.firstOrNull { logo ->
            logo.vendor.equals(product.vendor, ignoreCase = true) && logo.url != null &&
                logo.locations?.contains(location) != false
        }
}
