package co.belvirex.app.search.utils.datasources.filter.algolia

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.responses.AlgoliaFacetsResponse
import co.belvirex.app.models.responses.AlgoliaProductsSearchResponse
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.searchAlgoliaAsync
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import co.belvirex.utilities.extensions.kotlin.transformIfNotBlank

import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.google.gson.Gson
import com.shopify.buy3.Storefront

import org.json.JSONArray

abstract class BaseAlgoliaFilterDataSource(
    private val logger: LogInterface = Logger
) : FilterDataSourceInterface {

    /**
     * Used for searching products in Algolia
     */
    private val productSearchIndex: Index?
        get() {
            // The index is fetched from the helper on each access and may be null, for example
            // when Algolia is not configured.
            return AlgoliaClientHelper.newProductSearchIndex
        }

    // Keep a reference to the previous FilterQuery, so we can verify if new search results are needed
    protected var previousFilterQuery: FilterQuery? = null

    protected val defaultFilterAmount = 10
    protected val tagsPrefix = "tags"

    protected open fun getIntegration(): AlgoliaIntegration? {
        // This returns only the first enabled Algolia integration. It is read again on every call,
        // so configuration changes take effect without rebuilding the data source.
        return BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
            ?.firstOrNull { it is AlgoliaIntegration && it.enabled } as? AlgoliaIntegration
    }

    // Keep track of the page number of the current filteredProductsResponse. We will then know what the next page number to fetch is.
    protected var nextPageNumber: Int? = null

    /**
     * Keep a record of the lastPageResult to be able to check [canFetchMoreProducts].
     */
    private var lastPageResult: AlgoliaProductsSearchResponse? = null

    /**
     * The zero-based page must come before the last one. A missing response, page or page count
     * counts as 0, so before any fetch this is false (1 < 0).
     */
    override val canFetchMoreProducts: Boolean
        get() = lastPageResult?.page.orZero() + 1 < lastPageResult?.numberOfPages.orZero()

    override suspend fun fetchFilterCategories(filterQuery: FilterQuery): List<FilterCategory> =
        try {
            when (filterQuery) {
                is FilterQuery.Collection -> {
                    val index = productSearchIndex
                    if (index != null) {
                        val query = buildFilterCategoriesQuery(filterQuery.collection)
                        val response = index.searchAlgoliaAsync(
                            query = query,
                            type = AlgoliaFacetsResponse::class.java
                        )
                        getFilterCategories(response.facets)
                    } else {
                        throw AsyncException.NullDataException("Failed to fetch filter categories: Index cannot be null")
                    }
                }
                is FilterQuery.Search -> emptyList()
            }
        } catch (e: Exception) {
            // Every failure, including a missing index, is logged and turned into an empty list,
            // so callers never see an exception from here.
            logger.logError(with(Logger) { this@BaseAlgoliaFilterDataSource.TAG }, "Failed to fetch Filter Categories", e)
            emptyList()
        }

    override suspend fun fetchCollectionProducts(filterQuery: FilterQuery.Collection, fetchNextPage: Boolean): List<Storefront.Product> =
        try {
            val index = productSearchIndex
            if (index != null) {
                // The page restarts at 0 when the query differs from the previous one or when a
                // first page is requested; otherwise the next page stored by the last response is
                // used.
                if (filterQuery != previousFilterQuery || !fetchNextPage) {
                    nextPageNumber = 0

                    // If the FilterQuery has changed, set the previousFilterQuery to this new query so we can compare in the
                    // future to see if the query has changed.
                    previousFilterQuery = filterQuery
                }

                val query = buildCollectionProductsQuery(filterQuery)
                val response = index.searchAlgoliaAsync(
                    query = query,
                    type = AlgoliaProductsSearchResponse::class.java)

                val productIds = handleFilteredProductsResponse(response)

                // Products are looked up by the ids from this page only, so each call returns just
                // one page of products.
                ShopifyProductsDataSource.findProductsById(productIds)
            } else {
                throw AsyncException.FetchFailedException("Failed to fetch collection products: Index cannot be null")
            }
        } catch (e: Exception) {
            // Failures give an empty list, but any page state already updated before the error is
            // kept.
            logger.logError(with(Logger) { this@BaseAlgoliaFilterDataSource.TAG }, "Failed to fetch collection products", e)
            emptyList()
        }

    protected open fun getFilterCategoriesQueryFacets(): List<String> {
        return getFacets()
    }

    protected open fun getFilterCategories(facetFilters: Map<String, Map<String, Any>>): List<FilterCategory> {
        val filterCategories = mutableListOf<FilterCategory>()

        // Categories with no facet values in the response are left out of the result.
        doForEachFacetAndFilterCategoryName { facetCategory, filterCategoryName ->
            val filterCategoryOptions = getFilterCategoryValues(facetCategory, facetFilters, filterCategoryName, filterCategories)
            if (filterCategoryOptions.isNotEmpty()) {
                filterCategories.add(FilterCategory(filterCategoryName, filterCategoryOptions))
            }
        }

        return filterCategories
    }

    protected open fun getFilterCategoryValues(
        facetCategory: String,
        facetFilters: Map<String, Map<String, Any>>,
        filterCategoryName: String,
        filterCategories: List<FilterCategory>
    ): List<Filter> {
        // Facet values are sorted so the filter options keep a stable order
        return (facetFilters[facetCategory]?.keys?.toList()?.sorted() ?: emptyList()).map {
            Filter(
                it,
                null,
                it,
                defaultFilterAmount
            )
        }
    }

    protected fun getFacetFilters(filterQuery: FilterQuery.Collection): JSONArray {
        // The collection facet filter comes first. Each selected category follows as a nested
        // array, and Algolia reads the values inside that nested array as OR.
        val facetFilters = listOfNotNull<Any>(
            getAlgoliaFacetFilter(filterQuery.collection)
        ).toMutableList().apply {
            val filterCategoryNameToFacetMap = getFilterCategoryNameToFacetMap()
            filterQuery.filterCategories.forEach { filterCategory ->
                // Look up the Algolia facet configured for this filter category
                val facetName = filterCategoryNameToFacetMap[filterCategory.title].orEmpty()

                // Skip categories without selected filters and facets that start with the "tags" prefix.
                if (filterCategory.filters.isNotEmpty() && !facetName.startsWith(tagsPrefix)) {
                    add(
                        getSelectedFilterOptions(filterCategory, facetName)
                    )
                }
            }
        }
        return JSONArray().apply { facetFilters.forEach { put(it) } }
    }

    protected open fun getSelectedFilterOptions(filterCategory: FilterCategory, facetName: String): JSONArray =
        JSONArray(filterCategory.filters.map { filter -> "$facetName:${filter.title}" })

    protected open fun getFacets(): List<String> =
        getIntegration()?.filterOptions?.filter { it.label != null }?.mapNotNull { it.key } ?: emptyList()

    private fun getFilterCategoryNames(): List<String> =
        getIntegration()?.filterOptions?.filter { it.key != null }?.mapNotNull { it.label } ?: emptyList()

    private fun doForEachFacetAndFilterCategoryName(block: (String, String) -> Unit) {
        val filterOptionNames = getFilterCategoryNames()
        val filterOptionFacets = getFacets()

        var index = 0
        var currentFacet = filterOptionFacets.getOrNull(index)
        var currentFilterOptionName = filterOptionNames.getOrNull(index)

        // Facets and labels are paired by position; iteration stops at the shorter list, so any
        // extra facet or label is ignored. Both lists leave out a filter option with a null key or
        // null label, so the later pairs stay aligned.
        while (currentFacet != null && currentFilterOptionName != null) {
            block(currentFacet, currentFilterOptionName)
            currentFacet = filterOptionFacets.getOrNull(++index)
            currentFilterOptionName = filterOptionNames.getOrNull(index)
        }
    }

    protected fun getFilterCategoryNameToFacetMap(): Map<String, String> {
        val filterCategoryToFacetMap = mutableMapOf<String, String>()

        // A repeated category title keeps the facet of its last occurrence.
        doForEachFacetAndFilterCategoryName { facetName, filterCategoryTitle ->
            filterCategoryToFacetMap[filterCategoryTitle] = facetName
        }

        return filterCategoryToFacetMap
    }

    protected open fun buildCollectionProductsQuery(filterQuery: FilterQuery.Collection): Query =
        Query()
            .setFacetFilters(getFacetFilters(filterQuery))
            .setFilters(getCollectionFilters(filterQuery))
            .setHitsPerPage(12)
            .setPage(nextPageNumber)
            .setRuleContexts(filterQuery.collection.handle)

    protected open fun buildFilterCategoriesQuery(collection: BelvirexCollection): Query {
        // A null collection gives an empty facet filter string, and that empty string is still put
        // into the facet filter array.
        val facetFilter = getAlgoliaFacetFilter(collection).orEmpty()

        // When the collection filter string is not blank, the facet filter is joined to it with
        // AND. For example, "inventory_quantity > 0 AND collection_ids:42".
        val filters = getCollectionFilters().transformIfNotBlank { "$it AND $facetFilter" }
        val facetFilters = JSONArray().put(facetFilter)
        return Query()
            .setFacets(*getFilterCategoriesQueryFacets().toTypedArray())
            .setFacetFilters(facetFilters)
            .setFilters(filters.toString())
    }

    /**
     * Used for getting the appropriate algolia filters (inventory_quantity > 0)
     * @return a filter string to be used in an algolia query
     */
    open fun getCollectionFilters(
        filterQuery: FilterQuery.Collection? = null
    ) =
        "inventory_quantity > 0"

    /**
     * Records the page result and returns the product ids of its hits.
     */
    protected fun handleFilteredProductsResponse(response: AlgoliaProductsSearchResponse): List<String> {
        lastPageResult = response
        // Algolia pages are zero-based. After page 0 of 3, nextPageNumber becomes 1, and
        // canFetchMoreProducts compares the stored page with numberOfPages.
        nextPageNumber = response.page.orZero() + 1

        // Hits without an id are dropped. The rest are converted to product ids before they are
        // looked up in Shopify.
        return response.hits?.mapNotNull { hit -> hit.id?.let { id -> RawIdHelper.toProductId(id) } }.orEmpty()
    }

    protected open fun getAlgoliaFacetFilter(collection: BelvirexCollection?) =
        collection?.let { "collection_ids:${it.id}" }
}
