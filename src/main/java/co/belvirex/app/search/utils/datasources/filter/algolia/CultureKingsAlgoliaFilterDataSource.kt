/*
 * Supplies collection filter categories and paged product lists from an Algolia index for one
 * specific store, and is enabled only when the Algolia integration is on and the store repository
 * flags that store. Both fetch paths build a Query scoped to the collection handle plus a fixed
 * stock and publishing filter. They use the helper's preset custom index or one derived from the
 * collection, and search it asynchronously. Product hits become IDs, which are then loaded as
 * Shopify products. Paging state is inherited and reset when the filter query changes or a first
 * page is requested, and any failure is logged and yields an empty list.
 */
package co.belvirex.app.search.utils.datasources.filter.algolia

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.responses.AlgoliaFacetsResponse
import co.belvirex.app.models.responses.AlgoliaProductsSearchResponse
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.searchAlgoliaAsync
import co.belvirex.app.utils.helpers.algolia.CultureKingsAlgoliaHelper
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.shopify.buy3.Storefront
import org.json.JSONArray

class CultureKingsAlgoliaFilterDataSource(
    private val cultureKingsAlgoliaHelper: CultureKingsAlgoliaHelper = CultureKingsAlgoliaHelper(),
    private val logger: LogInterface = Logger
) : BaseAlgoliaFilterDataSource() {

    /**
     * Delegates to the companion check so the same rule can be evaluated without an instance.
     */
    override val isEnabled: Boolean
        get() = Companion.isEnabled()

    override fun buildFilterCategoriesQuery(collection: BelvirexCollection): Query {
        return Query().apply {
            setFacets(*getFilterCategoriesQueryFacets().toTypedArray())
            // Limits facet counts to products whose collectionHandles facet holds this
            // collection's handle.
            setFacetFilters(JSONArray().apply { put("collectionHandles:${collection.handle}") })
            // Called without a query; the override below ignores its argument anyway and returns
            // the fixed filter string.
            setFilters(getCollectionFilters())
        }
    }

    override suspend fun fetchFilterCategories(filterQuery: FilterQuery): List<FilterCategory> {
        return try {
            when (filterQuery) {
                is FilterQuery.Collection -> {
                    val query = buildFilterCategoriesQuery(filterQuery.collection)
                    // The helper's preset custom index wins; an index is derived from the
                    // collection only when that is null.
                    val index = cultureKingsAlgoliaHelper.customIndex
                        ?: cultureKingsAlgoliaHelper.getCustomIndex(filterQuery.collection)
                    fetchIndexedFilterCategories(index, query)
                }
                is FilterQuery.Search -> emptyList()
            }
        } catch (e: Exception) {
            // Any exception from building the query or the network search is logged and turned
            // into an empty category list.
            logger.logError(
                with(Logger) { this@CultureKingsAlgoliaFilterDataSource.TAG },
                "Failed to fetch Filter Categories",
                e
            )
            return emptyList()
        }
    }

    override suspend fun fetchCollectionProducts(
        filterQuery: FilterQuery.Collection,
        fetchNextPage: Boolean
    ): List<Storefront.Product> {
        return try {
            // A different query, or a request for a first page, restarts at page 0. The same query
            // with fetchNextPage true keeps the stored page number.
            if (filterQuery != previousFilterQuery || !fetchNextPage) {
                nextPageNumber = 0
                previousFilterQuery = filterQuery
            }

            val query = buildCollectionProductsQuery(filterQuery)
            val index = cultureKingsAlgoliaHelper.customIndex
                ?: cultureKingsAlgoliaHelper.getCustomIndex(filterQuery.collection)
            fetchIndexedCollectionProducts(index, query)
        } catch (e: Exception) {
            logger.logError(
                with(Logger) { this@CultureKingsAlgoliaFilterDataSource.TAG },
                "Failed to fetch collection products",
                e
            )
            return emptyList()
        }
    }

    override fun buildCollectionProductsQuery(filterQuery: FilterQuery.Collection): Query {
        return Query().apply {
            setFacetFilters(getFacetFilters(filterQuery).apply {
                // The collection handle is appended to whatever facet filters the user selected.
                put("collectionHandles:${filterQuery.collection.handle}")
            })

            setFilters(getCollectionFilters(filterQuery))
            // Each request returns at most 12 hits, so page n covers hits 12n to 12n+11.
            setHitsPerPage(12)
            setPage(nextPageNumber)

            "collection-${filterQuery.collection.handle}".let {
                // For handle "shoes" the string "collection-shoes" serves as both the analytics
                // tag and the rule context.
                setAnalyticsTags(it)
                setRuleContexts(it)
            }
        }
    }

    private suspend fun fetchIndexedFilterCategories(
        algoliaIndex: Index,
        query: Query
    ): List<FilterCategory> {
        val response = algoliaIndex.searchAlgoliaAsync(query, AlgoliaFacetsResponse::class.java)
        return getFilterCategories(response.facets)
    }

    private suspend fun fetchIndexedCollectionProducts(
        algoliaIndex: Index,
        query: Query
    ): List<Storefront.Product> {
        val response = algoliaIndex.searchAlgoliaAsync(query, AlgoliaProductsSearchResponse::class.java)
        val productIds = handleFilteredProductsResponse(response)
        // The response is reduced to product IDs first, and the IDs are then resolved into
        // Storefront products.
        return ShopifyProductsDataSource.findProductsById(productIds)
    }

    override fun getAlgoliaFacetFilter(collection: BelvirexCollection?): String {
        // Returns an empty string for any collection, because both query builders add the
        // collection handle filter themselves.
        return ""
    }

    override fun getCollectionFilters(filterQuery: FilterQuery.Collection?): String {
        // Keeps products that are in stock or flagged to stay visible, and all results must be
        // published in the app. The argument is ignored.
        return "(inStock:true OR isForcedSoldOut:1 OR isStayInCollection:1) AND isPublishedInApp:true"
    }

    companion object {
        fun isEnabled(shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository): Boolean {
            // A missing integration counts as disabled through orFalse, and the store repository
            // flag must also be set.
            return IntegrationHelper.getIntegration<AlgoliaIntegration>()?.enabled.orFalse()
                    && shopifyStoreRepository.isCultureKings
        }
    }
}
