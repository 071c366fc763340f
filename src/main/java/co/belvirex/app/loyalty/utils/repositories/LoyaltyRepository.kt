/*
 * Keeps the app's loyalty state (points balance, whether rewards can be redeemed, the new-account
 * setup delay, and unclaimed rewards saved per user email) and sends loyalty calls to whichever
 * data source matches the first enabled loyalty integration. Most network calls pass through
 * doIfHasValidAuthToken, which may first refresh the customer and auth token through fetchCustomer
 * and only then run the data-source call. A redeemed reward is saved as JSON in preferences before
 * it is applied as a checkout discount. Its id is stored once it applies, and it is deleted after
 * a completed checkout uses its code. Checkout, cart and user LiveData are observed from init for
 * the life of the process, and the loyalty state is reset when the checkout ends empty.
 */
package co.belvirex.app.loyalty.utils.repositories

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import co.belvirex.app.loyalty.utils.datasources.LoyaltyDataSourceInterface
import co.belvirex.app.loyalty.utils.datasources.LoyaltyLionDataSource
import co.belvirex.app.loyalty.utils.datasources.LoyaltySmileDataSource
import co.belvirex.app.loyalty.utils.datasources.LoyaltySwellDataSource
import co.belvirex.app.loyalty.utils.enums.LoyaltyDiscountErrorType
import co.belvirex.app.loyalty.utils.exceptions.ApplyLoyaltyRewardException
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.GiftCard
import co.belvirex.app.models.loyalty.Reward
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.loyalty.BaseLoyaltyIntegration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.MultipleCancellableRequestsAdapter
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSource
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.CheckoutException
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.commondomain.models.Loyalty
import co.belvirex.commondomain.models.WayToEarnExtra
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import co.belvirex.utilities.helpers.safeLet

import com.google.gson.Gson

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Contains the shared business logic for loyalty.
 * Loyalty logic is delegated to data sources.
 */
object LoyaltyRepository: LoyaltyRepositoryInterface {

    /**
     * In milliseconds, as passed to Timer.schedule and compared with System.currentTimeMillis
     * differences: 20 seconds.
     */
    private const val newAccountSetupDelay = 20_000L

    /**
     * Holds the last scheduled setup-delay timer so clear can cancel it.
     */
    private var timer: Timer? = null

    private val hasRewardToApplyLiveData = MutableLiveData<Boolean>()
    override fun getHasRewardToApplyLiveData() = hasRewardToApplyLiveData

    /**
     * Whether the setup delay of a newly created account is over.
     */
    private val isAccountSetupDelayOverLiveData = MutableLiveData<Boolean>()
    override fun isAccountSetupDelayOverLiveData(): MutableLiveData<Boolean>  = isAccountSetupDelayOverLiveData

    /**
     * Checks if customers can redeem rewards in cart.
     */
    private val canRedeemRewardsLiveData = MediatorLiveData<Boolean>()
    override fun getCanRedeemRewardsLiveData() = canRedeemRewardsLiveData

    /**
     * Observes customer loyalty balance.
     */
    private val pointsBalanceLiveData = MutableLiveData<Int>()
    override fun getPointsBalanceLiveData() = pointsBalanceLiveData

    /**
     * Takes the first enabled loyalty integration in the list.
     */
    private fun getLoyaltyIntegration(): BaseLoyaltyIntegration? {
        // listOfNotNull drops disabled or mismatched integrations, so the order here sets the
        // priority: Smile Enterprise wins over Swell, and Swell over Lion, when more than one is
        // enabled.
        return listOfNotNull(
                IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.LOYALTY_SMILE_ENTERPRISE) as? BaseLoyaltyIntegration,
                IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.LOYALTY_SWELL) as? BaseLoyaltyIntegration,
                IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.LOYALTY_LION) as? BaseLoyaltyIntegration,
        ).firstOrNull()
    }
    /**
     * Each of these reads the current integration on every call, so it returns null when no
     * loyalty integration is enabled.
     */
    override fun getRewardsInfoUrl(): String? {
        return getLoyaltyIntegration()?.rewardsInfoUrl
    }
    override fun getCustomerBannerUrl(): String? {
        return getLoyaltyIntegration()?.customerBannerUrl
    }
    override fun getDescription(): String? {
        return getLoyaltyIntegration()?.description
    }
    override fun getShareMessage(): String? {
        return getLoyaltyIntegration()?.shareMessage
    }

    /**
     * Serializes unclaimed rewards for persistence.
     */
    private val gson: Gson by lazy { Gson() }

    /**
     * Posted from the timer thread when the new-account delay ends, next to the
     * isAccountSetupDelayOverLiveData update.
     */
    internal val accountSetupDelayLiveEvent = SingleLiveEvent<Unit>()

    /**
     * Whether the customer was already fetched with the current auth token.
     */
    internal var hasUpdatedAuthToken = false

    /**
     * Recomputed on every access from the integration's name, so a change in enabled integrations
     * takes effect at once; an unknown name gives null, and every dataSource?. call below then
     * does nothing.
     */
    internal val dataSource: LoyaltyDataSourceInterface?
        get() {
            return when (getLoyaltyIntegration()?.name) {
                IntegrationValues.LOYALTY_SMILE_ENTERPRISE.value -> LoyaltySmileDataSource
                IntegrationValues.LOYALTY_SWELL.value -> LoyaltySwellDataSource
                IntegrationValues.LOYALTY_LION.value -> LoyaltyLionDataSource
                else -> null
            }
        }

    /**
     * Registers the observers when the object is first touched; they use observeForever and are
     * never removed.
     */
    init {
        setupLiveData()
    }

    /**
     * Needs both a logged-in user and an enabled integration on the chosen data source; false when
     * there is no data source.
     */
    override fun isEnabled() = UserRepository.isUserLoggedIn() && dataSource?.integration?.enabled.orFalse()

    /**
     * Not stored here: reads and writes go straight to BelvirexUserRepository, so a token replaced
     * by fetchCustomer is seen by every later call.
     */
    private var authToken: String?
        get() = BelvirexUserRepository.authToken
        set(value) {
            BelvirexUserRepository.authToken = value
        }


    override fun fetchLoyalty(
            success: ((Loyalty) -> Unit)?,
            failure: ((Throwable) -> Unit)?
    ): CancellableRequest? {
        // fetchNewTokenIfOutdated is false because this call already runs fetchCustomer itself;
        // with the default, a stale token would make the customer fetch happen twice.
        return doIfHasValidAuthToken(
            failure = failure,
            fetchNewTokenIfOutdated = false
        ) { authToken ->
            fetchCustomer(authToken, success, failure)
        }
    }

    /**
     * Uses fetchLoyalty's default callbacks, so the result is not handed to a caller here.
     */
    override fun refreshBalance(): CancellableRequest? = fetchLoyalty()

    override fun fetchWaysToEarnExtra(
            success: (list: List<WayToEarnExtra>) -> Unit,
            failure: ((Throwable) -> Unit)?,
    ): CancellableRequest? {
        return doIfHasValidAuthToken(
                failure = failure,
        ) { authToken ->
            dataSource?.fetchWaysToEarnExtra(authToken, success, failure)
        }
    }

    /**
     * Runs a points fetch and a redeem-options fetch side by side and calls success once, after
     * both have returned.
     */
    override fun fetchRedeemOptions(
            success: (balance: Int, redeemOptions: List<Reward>) -> Unit,
            failure: ((Throwable?) -> Unit)?,
    ): CancellableRequest? {
        // can't guarantee order of executions
        var completedRequests = 0
        // Must match the number of requests passed to setRequests below, or the completion check
        // never fires.
        val requestsCount = 2
        var balance: Int? = null
        var redeemOptions: List<Reward>? = null

        // Returned to the caller, so one cancel stops both requests.
        val requests = MultipleCancellableRequestsAdapter()
        // Both requests fail at once without an auth token; the caller hears of a failure once.
        var failed = false
        // This wrapper shadows the parameter, so every failure path below, including the
        // data-source callbacks, reports to the caller only once.
        val failure: ((Throwable?) -> Unit)? = failure?.let { onFailure ->
            { error -> if (!failed) { failed = true; onFailure(error) } }
        }

        // Delivers the result once both requests have completed
        val redeemOptionsSuccessCheckAction = {
            completedRequests++
            if (completedRequests == requestsCount) {
                // balance comes from pointsBalanceLiveData, so if it is still null when both
                // requests finish, the caller gets a NullDataException instead of success.
                safeLet(balance, redeemOptions) { pointsBalance, rewards ->
                    onFetchRedeemOptionsSuccess(pointsBalance, rewards, success)
                } ?: failure?.invoke(AsyncException.NullDataException("Missing redeem options"))
            }
        }

        // The points request goes through fetchLoyalty, which reuses the current token, while the
        // rewards request may refresh the token first.
        requests.setRequests(
            // fetch points
            fetchLoyalty(
                success = {
                    balance = pointsBalanceLiveData.value
                    redeemOptionsSuccessCheckAction()
                },
                failure = {
                    requests.cancel()
                    failure?.invoke(it)
                }

            ),
            // fetch store reward options
            doIfHasValidAuthToken(
                failure = failure,
            ) { authToken ->
                dataSource?.fetchRedeemOptions(
                    authToken,
                    { rewards ->
                        redeemOptions = rewards
                        redeemOptionsSuccessCheckAction()
                    },
                    {
                        // A failure on either side cancels the other request, so its late result
                        // cannot reach the completion check.
                        requests.cancel()
                        failure?.invoke(it)
                    }
                )
            },
        )

        return requests
    }

    override fun checkRedemption(): CancellableRequest? {
        // No failure callback is given, so a missing auth token makes this return null without
        // reporting anything.
        return doIfHasValidAuthToken { authToken ->
            dataSource?.checkRedemption(authToken)
        }
    }

    override fun redeemAndApplyReward(
            reward: Reward,
            success: () -> Unit,
            failure: (Throwable) -> Unit,
    ): CancellableRequest? {
        // Without an id nothing can be redeemed; the data source's redeemCodeException is
        // reported, or nothing at all when there is no data source.
        val id = reward.id ?: run {
            dataSource?.redeemCodeException?.let(failure)
            return null
        }
        // Check if an unapplied unclaimed reward with the same id is already saved.
        val savedReward = getUnappliedUnclaimedRewards().firstOrNull { it.id == id }
        // A saved reward whose code is not yet on the checkout is applied again without a second
        // redemption request; null is returned because no request is left to cancel.
        return if (savedReward != null) {
            applyRedeemedReward(savedReward, success, failure)
            null
        } else {
            // Request redemption from API
            doIfHasValidAuthToken(
                failure = failure,
            ) { authToken ->
                dataSource?.redeemReward(
                    authToken,
                    id,
                    { redeemedReward ->
                        saveUnclaimedRewardByEmail(redeemedReward)
                        // The reward is saved before it is applied, so if applying fails it stays
                        // available in getUnappliedUnclaimedRewards for a later retry.
                        applyRedeemedReward(redeemedReward, success, failure)
                    },
                    failure
                )
            }
        }
    }

    override fun applyRedeemedReward(
            reward: Reward,
            success: () -> Unit,
            failure: (Throwable) -> Unit,
    ) {
        // Only a redeemed code can go on the checkout as a discount; without one the data source's
        // redeemCodeException is reported.
        val rewardCode = reward.redeemedCode ?: run {
            dataSource?.redeemCodeException?.let(failure)
            return
        }
        // applyDiscount can succeed while the code does not count toward the order, so success
        // also requires the code to be present and marked applicable on the updated checkout.
        SuspendAsyncHelper.coroutineToCallback(
            coroutine = {
                CheckoutRepository.applyDiscount(rewardCode)
            },
            onSuccess = {
                if (isDiscountCodeApplicableToCurrentCheckout(rewardCode)) {
                    onApplyRedeemedRewardSuccess(reward.id, success)
                } else {
                    // With both exceptions null, the error type comes only from narrowDownErrors;
                    // if that yields no type, a generic CheckoutException.ApplyRewardException is
                    // reported.
                    handleApplyRewardError(reward, null, null, failure)
                }
            },
            onFailure = { exception ->
                handleApplyRewardError(reward, exception, null, failure)
            }
        )
    }

    /**
     * Tries to retrieve cached ID and check if reward is applied on checkout.
     */
    override fun getAppliedReward(): Reward? {
        // The stored id is not enough on its own: the reward is returned only when its code still
        // appears among the checkout's discounts or gift cards.
        val rewardId = PreferencesHelper.instance.appliedRewardId
        val appliedGiftCards = CheckoutRepository.checkout?.appliedGiftCards.orEmpty()
        val appliedDiscountCodes = CheckoutRepository.appliedDiscounts
        return getSavedUnclaimedRewardsByEmail()
            .firstOrNull { it.id == rewardId }
            ?.takeIf { isRewardAppliedOnCheckout(it, appliedGiftCards, appliedDiscountCodes) }
    }

    /**
     * Retrieves unclaimed rewards from persistence, filtering out the applied reward
     * and rewards not applicable to the cart.
     */
    override fun getUnappliedUnclaimedRewards(): List<Reward> {
        // Example: with saved rewards 1, 2 and 3 and reward 2 applied, rewards 1 and 3 are kept
        // and then filtered against the cart contents.
        val appliedRewardId = getAppliedReward()?.id
        return getSavedUnclaimedRewardsByEmail()
            .filter { reward ->
                appliedRewardId?.let { it != reward.id } ?: true
            }
            .let(::filterOutNotApplicableRewards)
    }

    /**
     * Recomputed from the stored account creation time instead of waiting for the timer.
     */
    override fun resetAccountDelayOverLiveData() {
        isAccountSetupDelayOverLiveData().value = isAccountSetupDelayOver()
    }

    private fun setupLiveData() {
        // Each account creation starts a new 20-second timer.
        UserRepository.accountCreatedLiveEvent.observeForever { startTimerDelayAccountSetup() }
        // Together with an empty cart, a completed load with no checkout counts as a finished
        // session and resets the loyalty state.
        CheckoutRepository.checkoutLoadingLiveData.observeForever {
            // Reset loyalty state when checkout is complete without a checkout and the cart is empty
            if (it is CheckoutLoadingState.Complete && it.checkout == null && CartRepository.products.isEmpty()) {
                clear()
            }
        }
        // The completed checkout is fetched again on the IO dispatcher so its applied gift cards
        // and discounts can be matched against the saved rewards.
        CheckoutRepository.checkoutCompletedLiveEvent.observeForever {  checkoutId->
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val checkout = CheckoutDataSource.fetchCheckout(checkoutId)
                    // Deleting these rewards keeps codes already spent on the order from being
                    // offered again.
                    deleteRewardsAppliedOnCompletedCheckout(checkout)
                } catch (exception: Exception) {
                    // A failed fetch is only logged, and the saved rewards are kept.
                    with(Logger) { logError(this@launch.TAG, exception.message, exception) }
                }
            }
        }

        // Both sources compute the same rule (data source enabled, user identified, cart not
        // empty), each taking its changing input from the event and the other input from current
        // state.
        canRedeemRewardsLiveData.apply {
            addSource(BelvirexUserRepository.isUserIdentifiedLiveData) { isUserIdentified ->
                val hasItemsInCart = CartRepository.itemsCount > 0
                value = isDataSourceEnabled() &&  isUserIdentified && hasItemsInCart
            }

            addSource(CartRepository.productsLiveData) { cartProducts ->
                val hasDataToShow = BelvirexUserRepository.isUserIdentifiedLiveData.value.orFalse()
                // An empty cart always gives false, even for an identified user.
                val hasItemsInCart =  cartProducts.isNotEmpty()
                value = isDataSourceEnabled() &&  hasDataToShow && hasItemsInCart
            }
        }
    }

    /**
     * Checks whether the setup delay has passed since the account was created.
     */
    private fun isAccountSetupDelayOver(): Boolean {
        // A missing creation time counts as 0, so the delay counts as over. Example: created at T
        // and checked at T + 15,000 gives 15,000 > 20,000, which is false.
        val accountCreationTime = PreferencesHelper.instance.userAccountCreationTime.orZero()
        val isAccountCreationDelayOver =
                System.currentTimeMillis() - accountCreationTime > newAccountSetupDelay
        // Also false whenever loyalty is disabled or the user is logged out, regardless of elapsed
        // time.
        return isEnabled() && isAccountCreationDelayOver
    }

    private fun isDataSourceEnabled() = dataSource?.integration?.enabled == true

    /**
     * Will get customer data using customer API then execute [call] by passing auth token.
     */
    private fun doIfHasValidAuthToken(
                failure: ((Throwable) -> Unit)? = null,
        fetchNewTokenIfOutdated: Boolean = true,
        call: (String) -> CancellableRequest?
    ): CancellableRequest? {
        // A null or blank token fails right away with NullDataException and null; no request is
        // started.
        val currentAuthToken = authToken
        return if (currentAuthToken.isNullOrBlank()) {
            failure?.invoke(AsyncException.NullDataException("Missing auth token"))
            null
        } else {
            // Only the first call after startup or clear refreshes the customer;
            // hasUpdatedAuthToken then stays true until clear.
            if (!hasUpdatedAuthToken && fetchNewTokenIfOutdated) {
                // The returned handle is the customer fetch; call runs with the refreshed token
                // from authToken, and the request handle it returns is not passed back.
                fetchCustomer(
                        authToken = currentAuthToken,
                        success = {
                            authToken?.let(call)
                        },
                        failure = failure
                )
            } else {
                call(currentAuthToken)
            }
        }
    }

    /**
     * Decides on how to fetch customer, according to [getLoyaltyIntegration].
     */
    internal fun fetchCustomer(
        authToken: String,
        success: ((Loyalty) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableRequest? {
        // The response counts as success only when both a token and loyalty data are present;
        // otherwise the data source's fetchCustomerException goes to failure.
        return dataSource?.fetchCustomer(
            authToken,
            { responseResult ->
                safeLet(responseResult.token, responseResult.loyalty) { token, customerLoyalty ->
                    this.authToken = token
                    // Setting the flag here lets later doIfHasValidAuthToken calls skip the
                    // customer refresh.
                    hasUpdatedAuthToken = true
                    success?.invoke(customerLoyalty)
                } ?: run {
                    dataSource?.fetchCustomerException?.let { exception ->
                        failure?.invoke(exception)
                    }
                }
            },
            failure
        ) ?: run {
            dataSource?.fetchCustomerException?.let { exception ->
                failure?.invoke(exception)
                null
            }
        }
    }

        internal fun onFetchRedeemOptionsSuccess(
                balance: Int,
                rewards: List<Reward>,
                successCallback: (balance: Int, redeemOptions: List<Reward>) -> Unit,
        ) {
            // Applies the same cart-based filtering as the saved rewards before the list reaches
            // the caller.
            successCallback(balance, filterOutNotApplicableRewards(rewards))
        }

    /**
     * Filters rewards by the subscription and one-time products in the cart,
     * when the data source supports it.
     */
    private fun filterOutNotApplicableRewards(rewards: List<Reward>): List<Reward> {
        // Example: a cart with one subscription item and one one-time item keeps only rewards of
        // the combined Recharge-and-Shopify type; an empty cart falls through to the last branch.
        return if (dataSource?.shouldAttemptToFilterSubscriptionRewards.orFalse()) {
            val cartHasSubscriptionProducts = CartRepository.products.any { it.isSubscription }
            val cartHasNonSubscriptionProducts = CartRepository.products.any { !it.isSubscription }
            when {
                cartHasSubscriptionProducts && cartHasNonSubscriptionProducts -> {
                    rewards.filter { reward -> reward.isRechargeAndShopifyType() }
                }
                // A cart with only subscription items accepts Recharge rewards and combined ones.
                cartHasSubscriptionProducts -> {
                    rewards.filter { reward -> reward.isRechargeType() || reward.isRechargeAndShopifyType() }
                }
                else -> {
                    // Used for carts with no subscription items, including empty ones: Shopify
                    // rewards and combined ones.
                    rewards.filter { reward -> reward.isShopifyType() || reward.isRechargeAndShopifyType() }
                }
            }
        } else {
            rewards
        }
    }

    private fun getAppliedUnclaimedRewards(
        appliedGiftCards: List<GiftCard>,
        appliedDiscountCodes: List<Discount>
    ): List<Reward> {
        // Matches against the gift cards and codes passed in, so it works for both the live
        // checkout and a freshly fetched completed one.
        return getSavedUnclaimedRewardsByEmail().filter {
            isRewardAppliedOnCheckout(it, appliedGiftCards, appliedDiscountCodes)
        }
    }

    private fun isRewardAppliedOnCheckout(
        reward: Reward,
        appliedGiftCards: List<GiftCard>,
        appliedDiscountCodes: List<Discount>
    ): Boolean {
        // A discount must match the full code; a gift card exposes only its last characters, so a
        // reward matches when its code ends with them, and a gift card without last characters
        // never matches.
        return appliedDiscountCodes.any { it.code == reward.redeemedCode }
                || appliedGiftCards.any {
            it.lastCharacters?.let { lastCharacters ->
                reward.redeemedCode?.endsWith(lastCharacters)
            }.orFalse()
        }
    }

    /**
     * Appends without checking for duplicates, so saving the same reward twice stores it twice.
     */
    internal fun saveUnclaimedRewardByEmail(reward: Reward) {
                updateUnclaimedRewardPersistence(listOf(reward), add = true)
            }

    private fun deleteUnclaimedRewardsByEmail(rewards: List<Reward>) {
        updateUnclaimedRewardPersistence(rewards, add = false)
    }

    /**
     * Removes rewards matching applied gift cards and discount codes.
     */
    private fun deleteRewardsAppliedOnCompletedCheckout(checkout: Checkout) {
        // Each saved reward found on the completed checkout's gift cards or discounts is removed.
        val rewardsToDelete = getAppliedUnclaimedRewards(
            checkout.appliedGiftCards,
            checkout.appliedDiscounts
        )
        deleteUnclaimedRewardsByEmail(rewardsToDelete)
    }

    private fun updateUnclaimedRewardPersistence(
        rewards: List<Reward>,
        add: Boolean,
    ) {
        val preferencesHelper = PreferencesHelper.instance
        // With no stored email the change is dropped, since rewards are kept per email.
        val userEmail = preferencesHelper.userEmail ?: return
        // A copy of the whole email-to-JSON-list map is edited and written back, so other users'
        // rewards are kept.
        val savedRewardsMap = preferencesHelper.unclaimedRewardsJsons.toMutableMap()
        val savedRewardsInJson = savedRewardsMap[userEmail].orEmpty().toMutableList()
        // Removal compares JSON strings, so a reward is deleted only if it serializes to exactly
        // the stored text; removeAll drops every equal copy.
        val rewardsInJson = rewards.map(gson::toJson)
        if (add) {
            savedRewardsInJson.addAll(rewardsInJson)
        } else {
            savedRewardsInJson.removeAll(rewardsInJson)
        }
        savedRewardsMap[userEmail] = savedRewardsInJson
        preferencesHelper.unclaimedRewardsJsons = savedRewardsMap
    }

    private fun getSavedUnclaimedRewardsByEmail(): List<Reward> {
        val preferencesHelper = PreferencesHelper.instance
        // With no stored email there is no list to read, so the result is empty.
        val userEmail = preferencesHelper.userEmail ?: return emptyList()
        return preferencesHelper.unclaimedRewardsJsons[userEmail]
            .orEmpty()
            .let { Reward.Companion.fromJson(it, gson) }
    }

    internal fun handleApplyRewardError(
        reward: Reward,
        discountException: Throwable?,
        giftCardException: Throwable?,
        failure: ((t: Throwable) -> Unit)?
    ) {
        val errorType = LoyaltyDiscountErrorType.narrowDownErrors(discountException, giftCardException)
        // Only error types that shouldDeleteReward accepts remove the saved reward; other failures
        // keep it for a retry.
        if (errorType?.let { LoyaltyDiscountErrorType.shouldDeleteReward(it) }.orFalse()) {
            deleteUnclaimedRewardsByEmail(listOf(reward))
        }
        // A known error type becomes an ApplyLoyaltyRewardException carrying its message resource;
        // otherwise the generic checkout exception is used.
        val exceptionToThrow = if (errorType != null) {
            ApplyLoyaltyRewardException(errorType.errorMessageRes)
        } else {
            CheckoutException.ApplyRewardException()
        }
        failure?.invoke(exceptionToThrow)
    }

    /**
     * Checks whether the discount code is applied and applicable on the current checkout.
     */
    internal fun isDiscountCodeApplicableToCurrentCheckout(discountCode: String?): Boolean {
        // False when there is no checkout, no discount with this code, or no applicable value.
        return CheckoutRepository.checkout
            ?.appliedDiscounts
            ?.firstOrNull { it.code == discountCode }
            ?.applicable
            .orFalse()
    }

    internal fun onApplyRedeemedRewardSuccess(rewardId: Long?, successCallback: () -> Unit) {
        // Stores the id that getAppliedReward looks up later.
        PreferencesHelper.instance.appliedRewardId = rewardId
        successCallback()
    }

    /**
     * Schedules the end of the setup delay for a newly created account.
     */
    private fun startTimerDelayAccountSetup() {
        // The task runs on the Timer's own thread, so it uses postValue, because LiveData.setValue
        // must be called on the main thread.
        val timerTask = object : TimerTask() {
            override fun run() {
                isAccountSetupDelayOverLiveData.postValue(true)
                accountSetupDelayLiveEvent.postValue(Unit)
            }
        }
        // The new timer replaces the stored one, so clear cancels only the latest.
        timer = Timer().apply {
            schedule(timerTask, newAccountSetupDelay)
        }
    }

    /**
     * Uses setValue, so it must run on the main thread, as the checkout observer that calls it
     * does.
     */
    private fun clear() {
        canRedeemRewardsLiveData.value = false
        pointsBalanceLiveData.value = null
        hasRewardToApplyLiveData.value = null
        isAccountSetupDelayOverLiveData.value = false
        hasUpdatedAuthToken = false
        // Resetting hasUpdatedAuthToken makes the next authorized call refresh the customer and
        // token first.
        timer?.cancel()
    }
}
