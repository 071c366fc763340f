package co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionDropdownViewItem

/** The product's options shown inline; sister-product selectors keep their own options. */
data class VariantSelectionInlineViewItem(
    val options: List<ProductOptionDropdownViewItem>,
    val isSisterProducts: Boolean = false,
) : PDPBlockViewItem(PDPViewType.VARIANT_SELECTION_INLINE.value)
