/*
 * Holds the title, display method and text of a product description block, tagged with the
 * PRODUCT_DESCRIPTION view-type value.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.productdetailsmodels.models.blocks.DisplayMethod

/**
 * expanded is a var with no default, so each caller must set the starting state.
 */
data class ProductDescriptionViewItem(
    val title: String,
    val displayMethod: DisplayMethod,
    val description: String,
    var expanded: Boolean
) : PDPBlockViewItem(PDPViewType.PRODUCT_DESCRIPTION.value)
