package co.belvirex.app.models.vendor

/** Where a vendor's logo can be shown. */
enum class VendorLogoLocation {
    COLLECTION,
    PRODUCT_DETAILS
}
