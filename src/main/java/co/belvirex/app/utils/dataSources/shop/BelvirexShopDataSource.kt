/*
 * Fetches shop and localization data over HTTP. The base URL comes from BelvirexCDNRepository, and
 * the ShopQueries query text is wrapped in a JSON body. fetchShop checks its inputs, builds a
 * Retrofit client carrying the storefront token, and calls BelvirexShopService. The raw response
 * body is then parsed into a Storefront.QueryRoot and converted to BelvirexShop. All three
 * collaborators are constructor parameters with default instances.
 */
package co.belvirex.app.utils.dataSources.shop

import co.belvirex.app.utils.extensions.shopify.toBelvirexShop
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.repositories.appstartup.BelvirexCDNRepository
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.datamodel.models.commerce.BelvirexShop
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.TopLevelResponse
import okhttp3.ResponseBody

class BelvirexShopDataSource(
    private val shopQueries: ShopQueries = ShopQueries,
    private val belvirexCDNRepository: BelvirexCDNRepository = BelvirexCDNRepository(),
    private val retrofitHelper: RetrofitHelper = RetrofitHelper
) {

    suspend fun fetchShop(shopName: String?, shopifyAccessToken: String?): BelvirexShop {
        val baseUrl = belvirexCDNRepository.getShopifyCDNUrl()
        // Any missing value throws NullDataException before a client is built or a request is
        // made.
        if (baseUrl == null || shopName == null || shopifyAccessToken == null) {
            throw AsyncException.NullDataException("Base URL, shop name and access token must not be null")
        }

        // A fresh client is built on every call, so a changed token takes effect immediately.
        val client = getClient(baseUrl, shopifyAccessToken)
        val query = JsonObject().apply {
            // The query is sent as its GraphQL string under the "query" key, the usual
            // GraphQL-over-HTTP body.
            addProperty(GRAPHQL_QUERY_PARAM, shopQueries.fetchShopQuery().toString())
        }

        // The service receives the API path and shop name per call, so one service interface
        // serves any shop.
        return client.fetchShop(SHOPIFY_GRAPHQL_PATH, shopName, query).responseToShopifyQueryRoot().toBelvirexShop()
    }

    private fun getClient(baseUrl: String, shopifyAccessToken: String): BelvirexShopService {
        return retrofitHelper.createClient(
            baseUrl = baseUrl,
            headers = listOf(
                "X-Shopify-Storefront-Access-Token" to shopifyAccessToken,
                "Accept" to "application/json",
                "Content-Type" to "application/json"
            )
        ).create(BelvirexShopService::class.java)
    }

    private fun ResponseBody.responseToShopifyQueryRoot(): Storefront.QueryRoot {
        // The whole body stream is read here; a non-object JSON root makes the cast yield null,
        // which is passed to TopLevelResponse as is.
        return Storefront.QueryResponse(TopLevelResponse(JsonParser.parseReader(JsonReader(this.charStream())) as? JsonObject)).data
    }

    companion object {
        private const val GRAPHQL_QUERY_PARAM = "query"
        /**
         * The Storefront API version is fixed in this path, so the fields requested by ShopQueries
         * must exist in that version.
         */
        private const val SHOPIFY_GRAPHQL_PATH = "api/2022-04/graphql"
    }
}
