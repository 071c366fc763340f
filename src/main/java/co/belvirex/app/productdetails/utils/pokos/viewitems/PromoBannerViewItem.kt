package co.belvirex.app.productdetails.utils.pokos.viewitems

/** A promotion label over the gallery or beside the price. */
data class PromoBannerViewItem(
    val text: CharSequence,
    val textColorInt: Int,
    val backgroundColorInt: Int,
)
