package co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionDropdownViewItem

/** The product's options, one dropdown each. */
data class VariantSelectionDropdownViewItem(
    val options: List<ProductOptionDropdownViewItem>,
) : PDPBlockViewItem(PDPViewType.VARIANT_SELECTION_DROPDOWN.value)
