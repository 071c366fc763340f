package co.belvirex.app.loyalty.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.R
import co.belvirex.app.utils.pokos.UserException

/**
 * Why a redeemed reward code could not be used on the checkout.
 */
enum class LoyaltyDiscountErrorType(@StringRes val errorMessageRes: Int) {
    /** The checkout took the code but it does not apply to the cart's products. */
    NOT_APPLICABLE(R.string.loyalty_reward_not_applicable),
    /** The shop refused the code itself (unknown, used or expired). */
    CODE_REFUSED(R.string.loyalty_reward_code_refused);

    companion object {
        /**
         * No error at all means the code was taken but is not applicable; a refusal by the shop
         * (a [UserException]) of the discount or gift card means a refused code; anything else
         * (e.g. no connection) is not narrowed down.
         */
        fun narrowDownErrors(discountException: Throwable?, giftCardException: Throwable?): LoyaltyDiscountErrorType? =
            when {
                // The order matters: the both-null case is tested first. A refusal on either side
                // then wins over any other error on the other side, e.g. discount refused and gift
                // card with no connection gives CODE_REFUSED.
                discountException == null && giftCardException == null -> NOT_APPLICABLE
                discountException is UserException || giftCardException is UserException -> CODE_REFUSED
                else -> null
            }

        /** A refused code will never apply, so the saved reward is dropped; others are kept for later. */
        fun shouldDeleteReward(type: LoyaltyDiscountErrorType) = type == CODE_REFUSED
    }
}
