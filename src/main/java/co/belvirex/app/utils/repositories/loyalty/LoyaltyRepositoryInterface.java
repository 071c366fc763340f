package co.belvirex.app.utils.repositories.loyalty;

import androidx.lifecycle.LiveData;
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest;

/**
 * The customer's loyalty programme as the cart shows it. In Java so that Kotlin callers can read
 * the LiveData both as properties and through their getters, as the app's callers do.
 */
public interface LoyaltyRepositoryInterface {
    /** The customer's points. */
    LiveData<Integer> getPointsBalanceLiveData();

    /** True when a redeemed reward waits to be applied to the checkout. */
    LiveData<Boolean> getHasRewardToApplyLiveData();

    /** True when the customer can redeem rewards in the cart. */
    LiveData<Boolean> getCanRedeemRewardsLiveData();

    /** Asks the programme whether a redemption is pending; null when no request was made. */
    CancellableRequest checkRedemption();
}
