/*
 * Wraps a list of DisplayTag entries as one block tagged with the PRODUCT_TAGS view-type value.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.productdetails.utils.pokos.DisplayTag

data class ProductTagsViewItem(
    val tags: List<DisplayTag>
) : PDPBlockViewItem(PDPViewType.PRODUCT_TAGS.value)
