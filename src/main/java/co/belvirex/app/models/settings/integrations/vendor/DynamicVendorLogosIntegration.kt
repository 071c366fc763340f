package co.belvirex.app.models.settings.integrations.vendor

import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.models.vendor.VendorLogoLocation

/** The dynamic-vendor-logos integration: a logo per vendor, and where each is shown. */
class DynamicVendorLogosIntegration(val logos: List<DynamicVendorLogo>? = null) : Integration()

/** A vendor's logo image, its horizontal alignment (start, center, end) and the places it appears. */
class DynamicVendorLogo(
    val vendor: String? = null,
    val name: String? = null,
    val url: String? = null,
    val alignment: String? = null,
    val locations: List<VendorLogoLocation>? = null
)
