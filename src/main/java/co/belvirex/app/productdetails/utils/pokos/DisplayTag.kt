package co.belvirex.app.productdetails.utils.pokos

/** A tag as the product tags block shows it; null colours keep the block's own. */
data class DisplayTag(
    val text: String,
    val textColor: Int?,
    val backgroundColor: Int?,
)
