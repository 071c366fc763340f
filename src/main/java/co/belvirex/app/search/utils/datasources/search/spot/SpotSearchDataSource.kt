/*
 * Searches products through a store's Spot API and reads the returned product ids from Shopify as
 * Storefront products. Each request carries a list of field clauses, an optional text and a page
 * number. searchProducts builds the base clauses from the sold-out choice and passes them to
 * performSearch. performSearch keeps the page counter, the only state shared between calls.
 */
package co.belvirex.app.search.utils.datasources.search.spot

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.search.SpotIntegration
import co.belvirex.app.search.utils.services.SpotSearchRequest
import co.belvirex.app.search.utils.services.SpotService
import co.belvirex.app.utils.dataSources.search.spot.SpotSearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront

/**
 * Product search through the Spot integration: a search is a list of clauses (field conditions)
 * plus an optional text; pages start at 1.
 */
class SpotSearchDataSource : SpotSearchDataSourceInterface {

    private var page = 1

    /** The app's Spot integration; a disabled one when the settings have none. */
    override val integration: SpotIntegration
        get() = IntegrationHelper.getIntegration<SpotIntegration>() ?: SpotIntegration()

    /**
     * This requires the same base URL and store id whose absence makes performSearch throw.
     */
    override fun isEnabled(): Boolean = integration.let { it.enabled && it.baseUrl != null && it.storeId != null }

    override fun isAutoCompleteAvailable(): Boolean = false

    override suspend fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean,
        nextPage: Boolean,
        filterQuery: FilterQuery.Search?
    ): Pair<List<Storefront.Product>, Boolean?>? = performSearch(buildBaseQuery(displaySoldOut), nextPage, searchTerm)

    override suspend fun performSearch(
        query: List<Map<String, Any?>>,
        nextPage: Boolean,
        searchTerm: String?
    ): Pair<List<Storefront.Product>, Boolean>? {
        // The integration getter rereads settings on each access, so one copy keeps this call's
        // URL, store id and key together.
        val spot = integration
        val baseUrl = spot.baseUrl ?: throw FeatureException.InvalidSearchException("Failed to search products: Spot base url cannot be null")
        val storeId = spot.storeId ?: throw FeatureException.InvalidSearchException("Failed to search products: Spot store id cannot be null")
        // The page is set before the request: a first-page call sends 1, and each next-page call
        // sends one more than the last.
        page = if (nextPage) page + 1 else 1
        // Without a key the request sends no Authorization header at all.
        val headers = spot.key?.let { mapOf("Authorization" to "Bearer $it") }
        val service = RetrofitHelper.createClient(baseUrl, headers).create(SpotService::class.java)
        val result = service.search(storeId, SpotSearchRequest(query, searchTerm, page, PAGE_SIZE))
        val ids = result.productIds.orEmpty()
        val products = ShopifyProductsDataSource.findProductsById(ids.map { RawIdHelper.toProductId(it) })
        // There are more pages while ids came back and the pages so far hold fewer than the total.
        // With a total of 45, page 2 gives 40<45 and page 3 gives 60<45, which stops paging. A
        // missing total counts as 0.
        return products to (ids.isNotEmpty() && page * PAGE_SIZE < (result.total ?: 0))
    }

    /** Only published products; sold-out ones too when [displaySoldOut]. */
    override fun buildBaseQuery(displaySoldOut: Boolean): MutableList<Map<String, Any?>> =
        mutableListOf<Map<String, Any?>>(mapOf("field" to "published", "equals" to true)).apply {
            // Hiding sold-out products adds a second clause, available equals true, after
            // published equals true.
            if (!displaySoldOut) add(mapOf("field" to "available", "equals" to true))
        }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
