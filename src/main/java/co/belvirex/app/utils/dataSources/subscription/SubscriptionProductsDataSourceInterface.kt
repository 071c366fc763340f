package co.belvirex.app.utils.dataSources.subscription

import co.belvirex.app.models.subscriptions.SubscriptionProduct

/**
 * A source of the products the store sells by subscription.
 */
interface SubscriptionProductsDataSourceInterface {
    fun isEnabled(): Boolean

    suspend fun fetchSubscriptionProducts(applicationId: String): List<SubscriptionProduct>
}
