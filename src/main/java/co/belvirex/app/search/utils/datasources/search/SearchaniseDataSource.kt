/*
 * Searches products through the Searchanise HTTP API, which answers with product ids that are then
 * read from Shopify as Storefront products. A result offset is the only paging state: a first-page
 * call clears it, and each call requests from it and then advances it by the ids received. One
 * instance therefore has to serve one search at a time, in order.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.search.utils.services.SearchaniseService
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront

/**
 * Product search through the Searchanise integration (its key is the API key). Pages are counted
 * by the number of results already fetched.
 */
class SearchaniseDataSource : SearchDataSourceInterface {

    private var fetchedCount = 0

    private val apiKey: String?
        get() = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.SEARCHANISE)?.key

    override fun isEnabled(): Boolean = !apiKey.isNullOrBlank()

    override fun isAutoCompleteAvailable(): Boolean = false

    override suspend fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean,
        nextPage: Boolean,
        filterQuery: FilterQuery.Search?
    ): Pair<List<Storefront.Product>, Boolean?> {
        val key = apiKey ?: throw FeatureException.InvalidSearchException("Failed to search products: Searchanise key cannot be null")
        if (!nextPage) fetchedCount = 0
        val service = RetrofitHelper.createClient(IntegrationValues.SEARCHANISE.url).create(SearchaniseService::class.java)
        val result = service.searchProducts(key, searchTerm, fetchedCount, PAGE_SIZE, inStockOnly = !displaySoldOut)
        val ids = result.productIds.orEmpty()
        // The offset advances by the ids received, not by the products Shopify returns, so the
        // next request stays aligned with Searchanise's list even when some ids have no Shopify
        // product.
        fetchedCount += ids.size
        val products = ShopifyProductsDataSource.findProductsById(ids.map { RawIdHelper.toProductId(it) })
        // There are more pages while the last page was non-empty and fewer ids than the total have
        // been fetched. With a total of 45 and pages of 20, 20 and 5: 20<45 and 40<45 are true,
        // and 45<45 ends paging. A missing total compares fetchedCount with itself, which also
        // ends paging.
        val hasMore = ids.isNotEmpty() && fetchedCount < (result.total ?: fetchedCount)
        return products to hasMore
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
