/*
 * Callback receiving the my-account menu entry that the user clicked.
 */
package co.belvirex.app.account.utils.listeners

import co.belvirex.app.account.utils.enums.AccountMenuOption

interface AccountMenuListener {
    fun onAccountMenuOptionClicked(accountMenuOption: AccountMenuOption)
}
