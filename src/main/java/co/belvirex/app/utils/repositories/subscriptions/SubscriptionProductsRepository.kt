package co.belvirex.app.utils.repositories.subscriptions

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.helpers.ParseHelper
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.utilities.Logger

/**
 * Which products can be bought as a subscription; the back end lists them per app.
 */
object SubscriptionProductsRepository : SubscriptionProductsRepositoryInterface {

    private const val PRODUCTS_WITH_SUBSCRIPTIONS = "integrations_shopify_productsWithSubscriptions"

    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration

    /**
     * Raw ids of the products sold with selling plans, as the back end last listed them.
     */
    var subscriptionProductIds: List<String> = emptyList()
        private set

    override val supportsShopifySubscriptions: Boolean
        get() = belvirexConfiguration.themeOptions?.shopifySubscriptions == true

    override fun isEnabled(): Boolean = supportsShopifySubscriptions

    /**
     * A failure is logged and leaves the list empty: start-up goes on without subscriptions.
     */
    override suspend fun init() {
        subscriptionProductIds = try {
            val result = ParseHelper.callFunctionInBackground(
                PRODUCTS_WITH_SUBSCRIPTIONS,
                mapOf("appId" to AppSwitchRepository.getCurrentAppId())
            ) as? Map<*, *>
            (result?.get("products") as? List<*>)?.mapNotNull { (it as? Map<*, *>)?.get("id")?.toString() }.orEmpty()
        } catch (e: Exception) {
            Logger.logError(Logger.getTAG(this), e.message, e)
            emptyList()
        }
    }
}
