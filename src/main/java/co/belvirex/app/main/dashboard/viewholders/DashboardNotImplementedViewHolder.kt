package co.belvirex.app.main.dashboard.viewholders

import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.DashboardBlock

/** An empty row for a block the app cannot show. */
class DashboardNotImplementedViewHolder(parent: ViewGroup) : DashboardBlockViewHolder(parent, R.layout.item_dashboard_not_implemented) {
    /**
     * There is nothing to bind. The row stays as inflated.
     */
    override fun onBlockChange(block: DashboardBlock) = Unit
}
