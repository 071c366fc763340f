package co.belvirex.app.main.utils.pokos

import co.belvirex.app.main.dashboard.DashboardBlock
import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload

/**
 * The tab's blocks; [changedIndex] and [payload] name the one block the last change touched (both
 * null for the first, whole list).
 */
data class DashboardBlocksState(
    val blocks: List<DashboardBlock>,
    val changedIndex: Int? = null,
    val payload: DashboardBlocksPayload? = null
)

/** A dashboard tab's icon and title. */
data class TabWithIcon(val iconRes: Int, val title: String)
