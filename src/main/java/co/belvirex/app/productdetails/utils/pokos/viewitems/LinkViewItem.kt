/*
 * Holds the data for a link block on the product page and passes the LINK view-type value to the
 * PDPBlockViewItem constructor.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.productdetailsmodels.models.blocks.DisplayMethod
import co.belvirex.app.productdetailsmodels.models.blocks.LinkSourceType

/**
 * expanded is the only var and starts false; because this is a data class, changing it also
 * changes equals and hashCode.
 */
data class LinkViewItem(
    val title: String?,
    val displayMethod: DisplayMethod,
    val sourceType: LinkSourceType,
    val source: String?,
    val ratioMultiplier: Float,
    var expanded: Boolean = false
) : PDPBlockViewItem(PDPViewType.LINK.value)
