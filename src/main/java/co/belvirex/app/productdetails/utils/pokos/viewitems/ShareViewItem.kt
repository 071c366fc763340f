package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType

/** Shares the product's web page. */
data class ShareViewItem(
    val url: String,
) : PDPBlockViewItem(PDPViewType.SHARE.value)
