package co.belvirex.app.loyalty.utils.datasources

import co.belvirex.app.loyalty.models.loyalty.swell.LoyaltySwell
import co.belvirex.commondomain.integrations.IntegrationValues

/**
 * The Swell loyalty programme: its customers carry VIP tiers ([LoyaltySwell]) and its rewards say
 * whether they apply to subscription products, so they are filtered by the cart.
 */
object LoyaltySwellDataSource : BaseLoyaltyDataSource(IntegrationValues.LOYALTY_SWELL, LoyaltySwell::class.java) {
    /**
     * Its rewards state whether they apply to subscriptions, so they are checked against the
     * cart's products.
     */
    override val shouldAttemptToFilterSubscriptionRewards = true
}
