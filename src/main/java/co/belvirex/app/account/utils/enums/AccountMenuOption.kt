package co.belvirex.app.account.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.R

/**
 * The entries of the my-account menu; which ones show depends on the store's features.
 */
enum class AccountMenuOption(@StringRes val title: Int) {
    /**
     * values() and ordinal follow this declaration order, so moving an entry changes both.
     */
    MY_ORDERS(R.string.account_menu_my_orders),
    MY_WISHLISTS(R.string.account_menu_my_wishlists),
    CONTACT_SHARING(R.string.account_menu_contact_sharing),
    MY_SUBSCRIPTIONS(R.string.account_menu_my_subscriptions),
    MY_LOYALTY_REWARDS(R.string.account_menu_my_loyalty_rewards)
}
