package co.belvirex.app.utils.repositories.subscriptions

import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.dataSources.shopify.subscription.ShopifySubscriptionProductsDataSource
import co.belvirex.app.utils.dataSources.subscription.SubscriptionProductsDataSourceInterface
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.utilities.Logger

/**
 * Which products can be bought as a subscription, with their selling plans; the back end lists
 * them per app.
 */
object SubscriptionProductsRepository : SubscriptionProductsRepositoryInterface {

    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration
    private val subscriptionProductsDataSource: SubscriptionProductsDataSourceInterface = ShopifySubscriptionProductsDataSource()

    /**
     * The products sold with selling plans, as the back end last listed them.
     */
    var subscriptionProducts: List<SubscriptionProduct> = emptyList()
        private set

    /**
     * A theme option, separate from isEnabled, which the data source decides.
     */
    override val supportsShopifySubscriptions: Boolean
        get() = belvirexConfiguration.themeOptions?.shopifySubscriptions == true

    override fun isEnabled(): Boolean = subscriptionProductsDataSource.isEnabled()

    /**
     * A failure is logged and leaves the list empty: start-up goes on without subscriptions.
     */
    override suspend fun init() {
        subscriptionProducts = try {
            // Fetched for the current app id; after the app switches, init must run again.
            subscriptionProductsDataSource.fetchSubscriptionProducts(AppSwitchRepository.getCurrentAppId())
        } catch (e: Exception) {
            Logger.logError(Logger.getTAG(this), e.message, e)
            emptyList()
        }
    }
}
