package co.belvirex.app.productdetails.utils.pokos

import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload

/** The product page's rows, the change that made them and the rows it touched (none: redraw all). */
data class PDPBlockState(
    val blocks: List<PDPBlockViewItem>,
    val payload: PDPPayload,
    val changedBlocks: List<Int> = emptyList(),
)
