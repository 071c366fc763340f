/*
 * Binds the shared REST data source to the LOYALTY_LION integration, parsing customers into the
 * base Loyalty class with no cart-based reward filtering.
 */
package co.belvirex.app.loyalty.utils.datasources

import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.commondomain.models.Loyalty

/** The LoyaltyLion loyalty programme. */
object LoyaltyLionDataSource : BaseLoyaltyDataSource(IntegrationValues.LOYALTY_LION, Loyalty::class.java) {
    override val shouldAttemptToFilterSubscriptionRewards = false
}
