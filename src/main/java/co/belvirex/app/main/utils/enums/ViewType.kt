/*
 * Maps a menu destination to the fragment that shows it and to a fragment-type tag. The account
 * and collection-list screens come from feature interfaces held by the application instance. The
 * cart, store-locator, notifications, orders and dashboard screens are built directly here. The
 * two lookups are independent and take no enum constant as input. The enum's own constants are not
 * read by either function.
 */
package co.belvirex.app.main.utils.enums

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.cart.modules.cart.CartFragment
import co.belvirex.app.cart.utils.listeners.CartListener
import co.belvirex.app.di.dynamicfeatures.interfaces.AccountFeatureInterface
import co.belvirex.app.di.dynamicfeatures.interfaces.CollectionListFeatureInterface
import co.belvirex.app.main.dashboard.DashboardFragment
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.notifications.modules.NotificationsFragment
import co.belvirex.app.order.MyOrdersFragment
import co.belvirex.app.storeLocator.models.StoresViewMode
import co.belvirex.app.storeLocator.modules.StoreLocatorFragment
import co.belvirex.app.storeLocator.utils.listeners.StoreLocatorListener
import co.belvirex.app.utils.enums.MenuDestination
import co.belvirex.commonui.enums.FragmentType

/**
 * Do not use this Enum anymore!!!! Needs to be refactored to remove direct dependencies on DFMs
 */
@Deprecated("Needs to be refactored to remove direct dependencies on DFMs", ReplaceWith("TBD"))
enum class ViewType {

    COLLECTION, FRAGMENT, INSTALL, KUSTOMER, REFERRAL, WEBVIEW, WISH_LIST;

    companion object {

        /**
         * Both feature fields are read once, when the companion is first touched. That happens on
         * the first call to either function, so BelvirexBaseApplication.instance must be ready by
         * then.
         */
        private val accountFeature: AccountFeatureInterface = BelvirexBaseApplication.instance.accountFeature
        private val collectionListFeature: CollectionListFeatureInterface = BelvirexBaseApplication.instance.collectionListFeature

        /**
         * Returns null for any destination without a case, so callers must handle a missing
         * fragment. For example, CONTACT_SHARING returns null here even though it has a fragment
         * type.
         */
        fun getFragment(menuDestination: MenuDestination, cartListener: CartListener, storeListener: StoreLocatorListener): BaseFragment? {
            return when (menuDestination) {
                // The cart listener is attached before the fragment is returned, so the caller
                // gets a fragment that is already wired.
                MenuDestination.CART -> CartFragment().apply {
                    listener = cartListener
                }
                // Unlike the other cases, these two screens are whatever the feature interfaces
                // expose, not instances built here.
                MenuDestination.COLLECTIONS -> collectionListFeature.collectionListFragment
                MenuDestination.LOCATIONS -> {
                    StoreLocatorFragment.newInstance(StoresViewMode.ALL_STORES).apply {
                        this.listener = storeListener
                    }
                }
                MenuDestination.MY_ACCOUNT -> accountFeature.accountFragment
                MenuDestination.NOTIFICATIONS -> NotificationsFragment()
                MenuDestination.ORDERS -> MyOrdersFragment()
                MenuDestination.SIDE_MENU -> DashboardFragment()
                else -> null
            }
        }

        /**
         * CONTACT_SHARING maps to REFERRAL. LOCATIONS, NOTIFICATIONS and ORDERS fall to DEFAULT
         * even though getFragment gives them fragments.
         */
        fun getFragmentType(menuDestination: MenuDestination): FragmentType {
            return when (menuDestination) {
                MenuDestination.CART -> FragmentType.CART
                MenuDestination.COLLECTIONS -> FragmentType.COLLECTIONS
                MenuDestination.MY_ACCOUNT -> FragmentType.ACCOUNT
                MenuDestination.SIDE_MENU -> FragmentType.DASHBOARD
                MenuDestination.CONTACT_SHARING -> FragmentType.REFERRAL
                else -> FragmentType.DEFAULT
            }
        }
    }
}
