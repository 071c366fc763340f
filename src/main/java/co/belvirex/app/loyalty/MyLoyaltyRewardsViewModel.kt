/*
 * Holds the loyalty screen's state. onCreate fetches the redeem options (balance and rewards) and
 * the ways to earn. A redeem tap redeems and applies the reward, then refetches the balance.
 * Results arrive in callbacks that write LiveData and single-shot events for the activity. Each
 * started request is kept so that onCleared can cancel them all.
 */
package co.belvirex.app.loyalty

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepository
import co.belvirex.app.models.loyalty.Reward
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface
import co.belvirex.commondomain.models.WayToEarnExtra
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

/**
 * My Loyalty Rewards: the customer's points and the rewards they can redeem (redeeming applies the reward to the
 * checkout), the ways to earn more, and the programme's texts, all through [LoyaltyRepository].
 */
class MyLoyaltyRewardsViewModel(
    private val loyaltyRepository: LoyaltyRepositoryInterface = LoyaltyRepository
) : ViewModel() {

    val pointsLiveData = MutableLiveData<Int>()
    val rewardsLiveData = MutableLiveData<List<Reward>>()
    val waysToEarnLiveData = MutableLiveData<List<WayToEarnExtra>>()
    val progressLiveData = MutableLiveData<Boolean>()
    val errorLiveEvent = SingleLiveEvent<Throwable?>()
    val rewardAppliedLiveEvent = SingleLiveEvent<Reward>()
    val openUrlLiveEvent = SingleLiveEvent<String>()
    val shareLiveEvent = SingleLiveEvent<String>()

    /**
     * These getters read the repository on every access instead of caching a value.
     */
    val bannerUrl: String? get() = loyaltyRepository.customerBannerUrl
    val description: String? get() = loyaltyRepository.description
    val hasRewardsInfo: Boolean get() = loyaltyRepository.rewardsInfoUrl != null
    val hasShareMessage: Boolean get() = loyaltyRepository.shareMessage != null

    /**
     * Requests started by this view model. A null return from the repository adds nothing.
     */
    private val requests = mutableListOf<CancellableRequest>()

    fun onCreate() {
        fetchRedeemOptions()
        // Runs alongside the redeem-options fetch. A failure here reports an error but leaves the
        // progress flag alone; only fetchRedeemOptions and the redeem failure clear it.
        loyaltyRepository.fetchWaysToEarnExtra({ waysToEarnLiveData.value = it }, { errorLiveEvent.value = it })
            ?.let(requests::add)
    }

    fun onRedeemClicked(reward: Reward) {
        // On success, progress is not cleared here. fetchRedeemOptions sets it true again and
        // clears it when the new balance arrives, so the spinner stays up through both calls.
        progressLiveData.value = true
        loyaltyRepository.redeemAndApplyReward(reward, {
            rewardAppliedLiveEvent.value = reward
            // The points were spent: show the new balance.
            fetchRedeemOptions()
        }, {
            progressLiveData.value = false
            errorLiveEvent.value = it
        })?.let(requests::add)
    }

    fun onLearnMoreClicked() {
        loyaltyRepository.rewardsInfoUrl?.let { openUrlLiveEvent.value = it }
    }

    fun onShareClicked() {
        loyaltyRepository.shareMessage?.let { shareLiveEvent.value = it }
    }

    private fun fetchRedeemOptions() {
        progressLiveData.value = true
        loyaltyRepository.fetchRedeemOptions({ balance, rewards ->
            pointsLiveData.value = balance
            rewardsLiveData.value = rewards
            progressLiveData.value = false
        }, {
            progressLiveData.value = false
            errorLiveEvent.value = it
        })?.let(requests::add)
    }

    override fun onCleared() {
        // Cancelling stops pending callbacks from writing LiveData after the screen is gone.
        requests.forEach { it.cancel() }
    }
}
