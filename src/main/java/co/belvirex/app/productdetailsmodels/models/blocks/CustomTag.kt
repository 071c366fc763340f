package co.belvirex.app.productdetailsmodels.models.blocks

/** A label shown for a product carrying any of [tags], with its own colours when set. */
data class CustomTag(
    val tags: List<String>,
    val displayName: String?,
    val textColor: Int?,
    val backgroundColor: Int?,
)
