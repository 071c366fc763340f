package co.belvirex.app.main.dashboard.viewholders

import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.DashboardBlock
import co.belvirex.commonui.customsviews.SearchBar
import co.belvirex.commonui.listeners.SearchBarListener

/** A search bar row: a tap opens search; the scan and photo buttons show as the block says. */
class DashboardSearchBarViewHolder(parent: ViewGroup, private val searchBarListener: SearchBarListener) :
    DashboardBlockViewHolder(parent, R.layout.item_dashboard_search_bar) {

    private val searchBar: SearchBar = itemView.findViewById(R.id.searchBar)

    init {
        // Set once per holder, since the click does not depend on the block.
        searchBar.setup(clickListener = searchBarListener::onSearchBarClicked)
    }

    override fun onBlockChange(block: DashboardBlock) {
        // Other block types leave the bar as last bound.
        if (block !is DashboardBlock.SearchBarBlock) return
        if (block.showScanButton) searchBar.showBarcode()
        searchBar.showPhotoSearch(block.showPhotoSearchButton)
    }
}
