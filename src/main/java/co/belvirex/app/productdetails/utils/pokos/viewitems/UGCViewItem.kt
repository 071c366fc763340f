package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.ugc.ui.models.UGCItem

/**
 * Holds a list of UGCItems to display in the PDP (Product Details Page).
 * @param title Block title.
 * @param ugcItems List of UGCItem in the PDP.
 * @param productRawId Raw id of the product.
 */
internal data class UGCViewItem(
    val title: String,
    val ugcItems: List<UGCItem>,
    val productRawId: String
) : PDPBlockViewItem(PDPViewType.UGC.value)
