package co.belvirex.app.utils.helpers

import co.belvirex.app.models.cart.PersistableCartItem
import co.belvirex.app.models.checkout.LocalCheckout
import co.belvirex.app.models.user.UserToken

/**
 * What the app keeps between launches.
 */
interface PreferencesHelperInterface {
    /** True until start-up has completed once. */
    val isFirstLaunch: Boolean
    /**
     * Passing false marks start-up as done, so isFirstLaunch reads false from then on.
     */
    fun setFirstLaunch(isFirstLaunch: Boolean)

    /**
     * Setting null clears the stored value.
     */
    fun getAppLauncherSourceType(): String?
    fun setAppLauncherSourceType(sourceType: String?)

    /**
     * Null until a token has been set.
     */
    fun getRegistrationToken(): String?
    fun setRegistrationToken(token: String)

    /** The chosen app (store) of a multi-store app. */
    var appId: String?

    var userToken: UserToken?
    var userEmail: String?
    /** Milliseconds since the epoch. */
    var userAccountCreationTime: Long?
    var appliedRewardId: Long?
    /** Unclaimed loyalty rewards as JSON, by user email. */
    var unclaimedRewardsJsons: Map<String, List<String>>
    /**
     * Setting null removes the stored checkout.
     */
    var localCheckout: LocalCheckout?

    /** The stored cart; null when none was ever stored. */
    val cartItems: List<PersistableCartItem>?
    fun setCartItems(items: List<PersistableCartItem>)

    /** Forgets the user, the chosen app and what belongs to them; keeps the cart and first-launch flag. */
    fun logout()
}
