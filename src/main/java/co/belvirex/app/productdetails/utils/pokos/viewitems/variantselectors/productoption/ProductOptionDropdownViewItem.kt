package co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption

import co.belvirex.app.productdetails.utils.enums.ProductOptionType
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueDropdownViewItem

/** One option of the product (Size, Color) with its values and the chosen one's index, if any. */
data class ProductOptionDropdownViewItem(
    val name: String,
    val values: List<ProductOptionValueDropdownViewItem>,
    val showDropdownModalOnClick: Boolean,
    val selectionIndexIfAny: Int?,
    val productOptionType: ProductOptionType?,
)
