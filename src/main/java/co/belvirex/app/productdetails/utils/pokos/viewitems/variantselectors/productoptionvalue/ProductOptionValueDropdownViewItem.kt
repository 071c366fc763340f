package co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue

/** One value of an option; it is not for purchase when no variant with it, and the other choices, is for sale. */
data class ProductOptionValueDropdownViewItem(
    val name: String?,
    val imageUrl: String?,
    val isAvailableForPurchase: Boolean,
)
