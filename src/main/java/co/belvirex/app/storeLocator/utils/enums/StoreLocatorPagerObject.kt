package co.belvirex.app.storeLocator.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.R

/**
 * The store locator's pages, with their tab titles.
 */
enum class StoreLocatorPagerObject(@StringRes val pageTitleRes: Int) {
    /**
     * The pager follows the list it is given, not this declaration order.
     */
    LIST(R.string.store_locator_list),
    MAP(R.string.store_locator_map)
}
