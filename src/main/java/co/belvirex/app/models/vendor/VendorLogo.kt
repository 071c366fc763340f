package co.belvirex.app.models.vendor

/** A vendor's logo shown beside its products. */
data class VendorLogo(
    val vendor: String,
    val imageUrl: String,
)
