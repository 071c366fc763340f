package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.fragmentForProductConnection
import com.shopify.buy3.Storefront

/**
 * Product search through the Storefront API's products(query:) field; the fallback search when no
 * search integration is enabled. Paging follows the cursor of the last page fetched.
 */
class ShopifySearchDataSource : SearchDataSourceInterface {

    /**
     * Cursor of the last product fetched; the next page starts after it. Null means the first
     * page.
     */
    private var lastCursor: String? = null

    /**
     * Set to false once a page reports no next page. Next-page calls then return empty without a
     * request until a fresh search.
     */
    var canFetchMoreProducts: Boolean = true
        private set

    override fun isEnabled(): Boolean = true

    override fun isAutoCompleteAvailable(): Boolean = false

    override suspend fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean,
        nextPage: Boolean,
        filterQuery: FilterQuery.Search?
    ): Pair<List<Storefront.Product>, Boolean?> {
        // Sold-out products are left out by the search syntax's availability filter.
        val queryString = if (displaySoldOut) searchTerm else "$searchTerm AND available_for_sale:true"
        return searchProducts(queryString, nextPage)
    }

    /**
     * Runs the Storefront search [queryString]; with [continuePaging] the page after the previous
     * one, else the first page. The flag tells whether a further page exists.
     */
    suspend fun searchProducts(queryString: String, continuePaging: Boolean): Pair<List<Storefront.Product>, Boolean> {
        // A fresh search drops the cursor and the end flag, so a search after the last page starts
        // over.
        if (!continuePaging) {
            lastCursor = null
            canFetchMoreProducts = true
        }
        // The second value is false here, matching the flag.
        if (!canFetchMoreProducts) return emptyList<Storefront.Product>() to false

        val after = lastCursor
        val query = ShopifyHelper.performQueryWithCountryContext {
            products({ arguments ->
                arguments.first(ShopifyHelper.requestLimit(PAGE_SIZE))
                after?.let { arguments.after(it) }
                arguments.query(queryString)
            }) { connection -> connection.fragmentForProductConnection() }
        }
        val connection = ShopifyHelper.performQuery(query).products
        val edges = connection?.edges.orEmpty()
        // An empty page keeps the old cursor rather than clearing it, so a later call does not
        // restart at the first page.
        lastCursor = edges.lastOrNull()?.cursor ?: lastCursor
        // A missing connection or page info counts as no next page.
        canFetchMoreProducts = connection?.pageInfo?.hasNextPage == true
        // Edges without a node are dropped, so the list can be shorter than the page.
        return edges.mapNotNull { it.node } to canFetchMoreProducts
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
