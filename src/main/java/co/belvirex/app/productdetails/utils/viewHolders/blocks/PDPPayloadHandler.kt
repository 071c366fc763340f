package co.belvirex.app.productdetails.utils.viewHolders.blocks

import co.belvirex.app.productdetails.utils.sealeds.PDPPayload

/** A row that applies a change of its block itself instead of being bound again. */
interface PDPPayloadHandler {
    /**
     * The stored viewItem stays the last bound one; only the views change.
     */
    fun handlePayload(payload: PDPPayload)
}
