/*
 * Fetches sort options and sorted, paged search results from the Fast Simon integration in the app
 * settings, then loads the matching Shopify products. The store id, key and base URL are read
 * once, when the instance is built, while isEnabled re-reads the settings on every call. Callers
 * fetch sort options first and pass one of the returned FastSimonSortOption values back into
 * fetchSortedProducts. pageNum is the only paging state: it advances on next-page requests and
 * goes back to 1 on new searches or resetSearch.
 */
package co.belvirex.app.search.utils.datasources.sort

import co.belvirex.app.models.settings.integrations.search.FastSimonIntegration
import co.belvirex.app.search.models.sort.FastSimonSortOption
import co.belvirex.app.search.utils.services.FastSimonService
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.google.gson.Gson
import com.shopify.buy3.Storefront

class FastSimonSearchSortDataSource : SearchSortDataSourceInterface {

    /**
     * Captured at construction, so later settings changes are not seen here; a null value makes
     * fetchSortedProducts throw.
     */
    private val storeId: String? = getIntegration()?.storeId

    private val integrationKey: String? = getIntegration()?.key

    private val integrationBaseUrl: String? = getIntegration()?.baseUrl

    /**
     * 1-based page sent to searchProducts; after a fresh search, two next-page calls send 2 and
     * then 3.
     */
    private var pageNum = 1
    private var sortOptions = listOf<FastSimonSortOption>()

    // First enabled Fast Simon integration from the app settings
    private fun getIntegration(): FastSimonIntegration? {
        val integrations = BelvirexConfiguration.getApp()?.settings?.getIntegrations(Gson())
        // The safe cast narrows the result type; an absent or disabled integration yields null.
        return integrations?.firstOrNull { it is FastSimonIntegration && it.enabled } as? FastSimonIntegration
    }

    override fun isEnabled(): Boolean {
        return getIntegration()?.enabled ?: false
    }

    override fun resetSearch() {
        pageNum = 1
    }

    override suspend fun fetchInitialSortOptions(): List<BaseSortOption> {
        val retrofit =  RetrofitHelper.createClient(getIntegration()?.baseUrl ?: throw FeatureException.InvalidSearchException("Failed to get sort options: base url cannot be null"))
        val service = retrofit.create(FastSimonService::class.java)
        // A missing store id or key is sent as an empty string here, whereas fetchSortedProducts
        // rejects it.
        val response = service.getInitialInfo("instantsearchplus.myshopify.com", storeId.orEmpty(), integrationKey.orEmpty(), "json")
        sortOptions = response.toFastSimonSortOption()
        return sortOptions
    }

    override suspend fun fetchSortedProducts(
        searchTerm: String,
        nextPage: Boolean,
        sortOption: BaseSortOption?
    ): List<Storefront.Product> {
        // All four checks run before pageNum changes, so a failed precondition leaves the paging
        // position unchanged.
        val sortOpt = sortOption as? FastSimonSortOption ?: throw AsyncException.FetchFailedException("Failed to fetch sorted products. sortOption must be of type FastSimonSortOption")
        val uuid = integrationKey ?: throw FeatureException.InvalidSearchException("Failed to search products: uuid cannot be null")
        val storeId = storeId ?: throw FeatureException.InvalidSearchException("Failed to search products: storeId cannot be null")
        val baseUrl = integrationBaseUrl ?: throw FeatureException.InvalidSearchException("Failed to search products: base url cannot be null")

        pageNum = if (nextPage) {
            pageNum + 1
        } else {
            1
        }
        val retrofit = RetrofitHelper.createClient(baseUrl)
        val service = retrofit.create(FastSimonService::class.java)

        val response = service.searchProducts(searchTerm, storeId, uuid, pageNum, sortOpt.sortKey)
        // Items without an id are dropped, so fewer products can come back than the page listed.
        val ids = response.items.mapNotNull {
            it.id?.let { id ->
                RawIdHelper.toProductId(id)
            }
        }
        return ShopifyProductsDataSource.findProductsById(ids)
    }

}
