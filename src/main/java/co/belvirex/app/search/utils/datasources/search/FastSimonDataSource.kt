/*
 * Searches products through the Fast Simon HTTP API and turns the hits into Shopify Storefront
 * products. Both public search entry points lead into performSearch. It reads the enabled Fast
 * Simon integration from the app configuration, builds a Retrofit service for its base URL, and
 * then resolves the returned item ids through ShopifyProductsDataSource. The object keeps one page
 * counter that full and autocomplete searches share, so a nextPage call continues from whichever
 * search ran last.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.integrations.search.FastSimonIntegration
import co.belvirex.app.search.models.responses.fastSimon.FastSimonResult
import co.belvirex.app.search.utils.services.FastSimonService
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.google.gson.Gson
import com.shopify.buy3.Storefront

/**
 * Product search backed by the Fast Simon integration.
 */
object FastSimonDataSource : SearchDataSourceInterface {
    override fun isAutoCompleteAvailable() : Boolean = true
    /**
     * Current result page: set to 1 on a fresh search and raised by one on each nextPage call, so
     * fresh, next, next requests pages 1, 2, 3.
     */
    private var pageNum = 1

    /**
     * Reads the settings on every call and returns null when no enabled Fast Simon integration
     * exists.
     */
    private fun getFastSimonIntegration(): FastSimonIntegration? {
        return BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
            ?.firstOrNull { it is FastSimonIntegration && it.enabled } as? FastSimonIntegration
    }

    /**
     * True only when an enabled integration has a non-null key, store id and domain.
     */
    override fun isEnabled(): Boolean =
        getFastSimonIntegration()?.let { settings ->
            settings.enabled && listOf(settings.key, getStoreId(), settings.domain).all { it != null }
        }.orFalse()

    private fun getStoreId(): String? {
        return getFastSimonIntegration()?.storeId
    }

    override suspend fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean,
        nextPage: Boolean,
        filterQuery: FilterQuery.Search?
    ): Pair<List<Storefront.Product>, Boolean?> {
        // The second element is always null, so callers get no has-more flag from this source.
        return Pair(performSearch(true, searchTerm, nextPage, filterQuery), null)
    }

    override suspend fun searchProductsWithAutoComplete(
        searchTerm: String,
        nextPage: Boolean
    ): Pair<List<Storefront.Product>, Boolean?> {
        return Pair(performSearch(false, searchTerm, nextPage, null), null)
    }

    private suspend fun performSearch(
        isFullSearch: Boolean,
        searchTerm: String,
        nextPage: Boolean,
        filterQuery: FilterQuery.Search?
    ): List<Storefront.Product> {
        // Each missing setting stops the search with an InvalidSearchException before the page
        // counter changes or any request is made.
        val apiKey = getFastSimonIntegration()?.key
            ?: throw FeatureException.InvalidSearchException("Failed to search products: uuid cannot be null")
        val storeId = getStoreId()
            ?: throw FeatureException.InvalidSearchException("Failed to search products: storeId cannot be null")
        val baseUrl = getFastSimonIntegration()?.baseUrl
            ?: throw FeatureException.InvalidSearchException("Failed to search products: base url cannot be null")
        val narrowFilter = filterQuery?.let { buildNarrow(it) }

        // Updated before the request, so the request uses the new page number.
        pageNum = if (nextPage) pageNum + 1 else 1

        val searchResults =
            if (isFullSearch)
                fullSearch(baseUrl, searchTerm, storeId, apiKey, narrowFilter)
            else
                autoCompleteSearch(baseUrl, searchTerm, storeId, apiKey)

        val searchResultsIds = if (searchResults.totalResults > 0)
            // Items without an id are dropped, and the remaining ids are converted with
            // RawIdHelper before the Shopify lookup.
            searchResults.items.mapNotNull { item -> item.id?.let { RawIdHelper.toProductId(it) } }
        else
            emptyList()

        return ShopifyProductsDataSource.findProductsById(searchResultsIds)
    }

    private suspend fun autoCompleteSearch(baseUrl: String, searchTerm: String, storeId: String, uuid: String): FastSimonResult {
        // A new Retrofit client is built for every request from the configured base URL.
        val apiService = RetrofitHelper.createClient(baseUrl).create(FastSimonService::class.java)
        return apiService.searchProductsWithAutoComplete(searchTerm, storeId, uuid, pageNum)
    }

    private suspend fun fullSearch(baseUrl: String, searchTerm: String, storeId: String, uuid: String, narrow: String?): FastSimonResult {
        val apiService = RetrofitHelper.createClient(baseUrl).create(FastSimonService::class.java)
        return apiService.searchProducts(searchTerm, storeId, uuid, pageNum = pageNum, narrow = narrow)
    }

    /**
     * buildNarrow creates JSON string for "narrow" param representing selected filters from FastSimon integration
     */
    private fun buildNarrow(query: FilterQuery): String {
        // With no categories the result is an empty string, not null, so fullSearch still passes
        // an empty narrow value.
        val filters = query.filterCategories.takeIf { it.isNotEmpty() } ?: return ""

        // Each selected tag becomes a title/tag pair. A Color category with red and blue gives
        // [["Color","red"], ["Color","blue"]], because joinToString separates the pairs with ", ".
        val flatKeyTags = filters.flatMap { category ->
            category.filters.map { "[\"${category.title}\",\"${it.tag}\"]" }
        }.joinToString()

        return "[$flatKeyTags]"
    }
}
