package co.belvirex.app.loyalty.utils.exceptions

import androidx.annotation.StringRes

/**
 * A redeemed reward that the checkout did not take; [messageRes] says why.
 */
class ApplyLoyaltyRewardException(@StringRes val messageRes: Int) : Exception()
