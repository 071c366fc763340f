/*
 * Loads subscription products in two steps: a cloud function returns the app's products that have
 * subscriptions, and their ids are converted with RawIdHelper and passed to one Shopify Storefront
 * query that also asks for selling plans. Each returned product node is then mapped to a
 * SubscriptionProduct. The companion object decides whether this source applies, using the app's
 * integration settings and theme options. The instance isEnabled forwards to that check, so the
 * check also works without an instance.
 */
package co.belvirex.app.utils.dataSources.shopify.subscription

import co.belvirex.app.models.recharge.RechargeIntegration
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ProductQueries
import co.belvirex.app.utils.dataSources.subscription.SubscriptionProductsDataSourceInterface
import co.belvirex.app.utils.extensions.shopify.toSubscriptionProduct
import co.belvirex.app.utils.helpers.ParseHelper
import co.belvirex.datamodel.helpers.RawIdHelper

import com.google.gson.Gson
import com.shopify.buy3.Storefront

class ShopifySubscriptionProductsDataSource : SubscriptionProductsDataSourceInterface {

    override fun isEnabled(): Boolean = Companion.isEnabled()

    /**
     * If the cloud result has no "products" list, productIds is null, no Shopify query runs, and
     * an empty list is returned.
     */
    override suspend fun fetchSubscriptionProducts(applicationId: String): List<SubscriptionProduct> {
        // Setup cloud parameters
        val cloudParams = mapOf("appId" to applicationId)

        // Call cloud to fetch products
        val result = ParseHelper.callFunctionInBackground("integrations_shopify_productsWithSubscriptions", cloudParams) as HashMap<*, *>

        // Map products to GUIDs
        val productIds = (result["products"]  as? List<*>)?.map { RawIdHelper.toProductId((it as HashMap<*, *>)["id"].toString()) }

        // Fetch products with the associated IDs
        val data = productIds?.let {

            val query = ProductQueries.queryForProductsWithSellingPlansFromIDs(it)
            ShopifyHelper.performQuery(query)
        }

        // Null nodes are dropped, and every remaining node is cast to Storefront.Product before it
        // is converted.
        return data
            ?.nodes
            ?.filterNotNull()
            ?.map {
                (it as Storefront.Product).toSubscriptionProduct()
            }.orEmpty()
    }

    companion object {

        private fun getIntegration(): RechargeIntegration? {
            // Picks the first integration that is both a RechargeIntegration and enabled. The
            // result is null when app, settings or such an integration is missing.
            val integration = BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
                ?.firstOrNull { it is RechargeIntegration && it.enabled } as? RechargeIntegration

            return integration
        }

        private fun isRechargeNewConnector(): Boolean {
            // This is true only when an enabled Recharge integration reports the SHOPIFY checkout
            // platform.
            return getIntegration()?.enabled == true && getIntegration()?.rechargePlatform == RechargeIntegration.CheckoutPlatform.SHOPIFY
        }

        fun isEnabled(): Boolean {
            // Either condition is enough. A null themeOptions or shopifySubscriptions counts as
            // false.
            return isRechargeNewConnector() || BelvirexConfiguration.themeOptions?.shopifySubscriptions == true
        }
    }

}
