package co.belvirex.app.main.dashboard.viewholders

import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload

/** A holder that applies a block's change itself instead of being bound again. */
interface DashboardPayloadHandler {
    /**
     * Receives a single row's change in place of a full onBlockChange.
     */
    fun handlePayload(payload: DashboardBlocksPayload)
}
