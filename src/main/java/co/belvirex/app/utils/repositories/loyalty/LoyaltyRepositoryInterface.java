package co.belvirex.app.utils.repositories.loyalty;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import co.belvirex.app.models.loyalty.Reward;
import co.belvirex.commondomain.models.Loyalty;
import co.belvirex.commondomain.models.WayToEarnExtra;
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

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

    /**
     * Mutable, so callers can set it as well as observe it.
     */
    MutableLiveData<Boolean> isAccountSetupDelayOverLiveData();

    void resetAccountDelayOverLiveData();

    boolean isEnabled();

    String getRewardsInfoUrl();

    String getCustomerBannerUrl();

    String getDescription();

    String getShareMessage();

    /**
     * The success and failure callbacks may be null; the no-argument form passes null for both.
     */
    CancellableRequest fetchLoyalty(Function1<? super Loyalty, Unit> success, Function1<? super Throwable, Unit> failure);

    /** Fetches the customer's loyalty without callbacks (the balance LiveData gets the result). */
    default CancellableRequest fetchLoyalty() {
        // Both callbacks are null, so implementations must accept a request with no one to notify.
        return fetchLoyalty(null, null);
    }

    CancellableRequest refreshBalance();

    CancellableRequest fetchWaysToEarnExtra(Function1<? super List<WayToEarnExtra>, Unit> success, Function1<? super Throwable, Unit> failure);

    CancellableRequest fetchRedeemOptions(Function2<? super Integer, ? super List<Reward>, Unit> success, Function1<? super Throwable, Unit> failure);

    CancellableRequest redeemAndApplyReward(Reward reward, Function0<Unit> success, Function1<? super Throwable, Unit> failure);

    /**
     * Returns nothing to cancel, unlike redeemAndApplyReward: the reward is already redeemed and
     * is only applied here.
     */
    void applyRedeemedReward(Reward reward, Function0<Unit> success, Function1<? super Throwable, Unit> failure);

    Reward getAppliedReward();

    List<Reward> getUnappliedUnclaimedRewards();
}
