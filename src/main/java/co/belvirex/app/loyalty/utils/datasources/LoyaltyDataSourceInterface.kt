package co.belvirex.app.loyalty.utils.datasources

import co.belvirex.app.models.loyalty.Reward
import co.belvirex.app.models.settings.integrations.loyalty.BaseLoyaltyIntegration
import co.belvirex.commondomain.models.Loyalty
import co.belvirex.commondomain.models.WayToEarnExtra
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

/** A customer fetched from a loyalty provider: the token to use next, and their loyalty. */
data class LoyaltyCustomerResponse(val token: String?, val loyalty: Loyalty?)

/**
 * One loyalty provider's API. Every call takes the customer's current auth token.
 */
interface LoyaltyDataSourceInterface {
    /**
     * Null when no integration of this provider's kind is configured. BaseLoyaltyDataSource then
     * sends nothing and reports that there is no API url.
     */
    val integration: BaseLoyaltyIntegration?
    /** Reported when a customer answer lacks its token or loyalty. */
    val fetchCustomerException: Throwable?
    /** Reported when a reward has no id or no redeemed code. */
    val redeemCodeException: Throwable?
    /** Whether rewards are filtered by the subscription / one-time products in the cart. */
    val shouldAttemptToFilterSubscriptionRewards: Boolean?

    fun fetchCustomer(authToken: String, success: (LoyaltyCustomerResponse) -> Unit, failure: ((Throwable) -> Unit)?): CancellableRequest?
    fun fetchWaysToEarnExtra(authToken: String, success: (List<WayToEarnExtra>) -> Unit, failure: ((Throwable) -> Unit)?): CancellableRequest?
    fun fetchRedeemOptions(authToken: String, success: (List<Reward>) -> Unit, failure: (Throwable) -> Unit): CancellableRequest?
    /** Asks whether a redeemed reward waits to be applied; the answer goes to the repository's LiveData. */
    fun checkRedemption(authToken: String): CancellableRequest?
    fun redeemReward(authToken: String, id: Long, success: (Reward) -> Unit, failure: (Throwable) -> Unit): CancellableRequest?
}
