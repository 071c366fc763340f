/*
 * Describes a custom block by its id, url and variables, with an optional multiplier.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariables

/**
 * The multiplier is the only nullable field; CUSTOM_BLOCK's value goes to PDPBlockViewItem.
 */
data class CustomBlockViewItem(
    val blockId: String,
    val url: String,
    val customBlockVariables: CustomBlockVariables,
    val multiplier: Float?,
) : PDPBlockViewItem(PDPViewType.CUSTOM_BLOCK.value)
