package co.belvirex.app.storeLocator.utils.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import co.belvirex.app.storeLocator.modules.StoreLocatorListFragment
import co.belvirex.app.storeLocator.modules.StoreLocatorMapFragment
import co.belvirex.app.storeLocator.utils.enums.StoreLocatorPagerObject

/**
 * The store locator's pages in [pages] order; favourites can be set on the list only when every
 * store is shown.
 */
class StoreLocatorPagerAdapter(
    fragment: Fragment,
    private val isAllStores: Boolean,
    private val pages: List<StoreLocatorPagerObject>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = pages.size

    /**
     * Positions index pages, so the tab order follows the list given; only the list page takes
     * showFavorite, set before it is returned.
     */
    override fun createFragment(position: Int): Fragment = when (pages[position]) {
        StoreLocatorPagerObject.LIST -> StoreLocatorListFragment().apply { showFavorite = isAllStores }
        StoreLocatorPagerObject.MAP -> StoreLocatorMapFragment()
    }
}
