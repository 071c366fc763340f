/*
 * Binds the shared REST data source to the LOYALTY_SMILE_ENTERPRISE integration, parsing customers
 * into the base Loyalty class with no cart-based reward filtering.
 */
package co.belvirex.app.loyalty.utils.datasources

import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.commondomain.models.Loyalty

/** The Smile (enterprise) loyalty programme. */
object LoyaltySmileDataSource : BaseLoyaltyDataSource(IntegrationValues.LOYALTY_SMILE_ENTERPRISE, Loyalty::class.java) {
    override val shouldAttemptToFilterSubscriptionRewards = false
}
