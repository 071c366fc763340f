/*
 * Sorts a collection's products through Algolia, for the store the repository flags with
 * isCultureKings. Construction stores the new product search index under Featured and then runs
 * the base setup(). Each fetch builds a paged Query for the collection. Featured then searches the
 * helper's custom index, and any other sort searches the index the base getIndex returns. The
 * typed response goes back to the base class, which turns it into Storefront products.
 */
package co.belvirex.app.utils.dataSources.sort.algolia

import co.belvirex.app.models.responses.AlgoliaProductsSearchResponse
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.searchAlgoliaAsync
import co.belvirex.app.utils.helpers.algolia.CultureKingsAlgoliaHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelperInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.extensions.kotlin.orFalse

import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.google.gson.Gson
import com.shopify.buy3.Storefront

import org.json.JSONArray

@Deprecated("Will move to search module", ReplaceWith("co.belvirex.search.<someSubPackage>.<nameOfThisFile>"))
class CultureKingsAlgoliaCollectionSortDataSource(
    algoliaClientHelper: AlgoliaClientHelperInterface = AlgoliaClientHelper,
    private val cultureKingsAlgoliaHelper: CultureKingsAlgoliaHelper = CultureKingsAlgoliaHelper(algoliaClientHelper = algoliaClientHelper),
) : BaseAlgoliaCollectionSortDataSource(algoliaClientHelper) {

    init {
        // A null index means this block adds no Featured entry.
        algoliaClientHelper.getNewProductSearchIndex()?.run {
            sortIndexesMap["Featured"] = this
        }

        // Called after the Featured entry is stored, so the entry is already present when setup()
        // runs.
        setup()
    }

    override fun getQuery(
        collection: BelvirexCollection,
        pageNumber: Int,
        sortOption: BaseSortOption?,
    ): Query {
        return Query().apply {
            // Page size is fixed at 12 hits. pageNumber comes from getPageNumber, called in
            // fetchSortedProducts.
            hitsPerPage = 12
            page = pageNumber
            // Keeps products that are in stock, forced sold out or pinned to the collection,
            // provided they are also published in the app.
            filters =
                "(inStock:true OR isForcedSoldOut:1 OR isStayInCollection:1) AND isPublishedInApp:true"
            // For handle "summer" this adds the single facet filter "collectionHandles:summer",
            // and the tag below becomes "collection-summer".
            facetFilters = JSONArray().apply {
                this.put("collectionHandles:" + collection.handle)
            }
            // The same name is used as analytics tag and, for "Featured", as rule context
            val analyticsTagAndRuleContextRequestName = "collection-${collection.handle}"
            setAnalyticsTags(analyticsTagAndRuleContextRequestName)
            // Every query carries the analytics tag, but only Featured also carries the rule
            // context.
            if (sortOption?.sortName == "Featured") {
                setRuleContexts(analyticsTagAndRuleContextRequestName)
            }
        }
    }

    override suspend fun fetchSortedProducts(
        collection: BelvirexCollection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?,
    ): List<Storefront.Product> {
        // A null sortOption falls back to the first option named Featured. If there is none, sort
        // stays null and is passed to getIndex(null).
        val sort = sortOption ?: sortOptions.firstOrNull {
            it.sortName == "Featured"
        }
        val query = getQuery(
            collection = collection,
            pageNumber = getPageNumber(fetchNextPage),
            sortOption = sort
        )

        // Featured never calls getIndex. Any other sort throws FetchFailedException when getIndex
        // yields null, and no search is made.
        return if (sort?.sortName == "Featured") sortFeatured(
            query = query,
            collection = collection
        )
        else getSortedProducts(
            query = query,
            index = getIndex(sort)
                ?: throw AsyncException.FetchFailedException("Failed to fetch sorted products: index cannot be null")
        )
    }

    /**
     * Uses the helper's customIndex when it is set, and otherwise asks the helper for an index for
     * this collection.
     */
    private suspend fun sortFeatured(
        query: Query,
        collection: BelvirexCollection,
    ): List<Storefront.Product> = getSortedProducts(
        query = query,
        index = cultureKingsAlgoliaHelper.customIndex ?: cultureKingsAlgoliaHelper.getCustomIndex(collection)
    )

    private suspend fun getSortedProducts(
        query: Query,
        index: Index,
    ): List<Storefront.Product> {
        // Suspends until the search returns, with the hits read as AlgoliaProductsSearchResponse.
        val response = index.searchAlgoliaAsync(
            query = query,
            type = AlgoliaProductsSearchResponse::class.java
        )

        return handleAlgoliaResponseAndFetchProducts(response)
    }

    companion object {
        /**
         * Returns true only when an enabled Algolia integration with at least one sort option
         * exists and the store is flagged isCultureKings. Because && short-circuits,
         * isCultureKings is read only after the integration checks pass.
         */
        fun isEnabled(shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository): Boolean {
            val algoliaIntegration = IntegrationHelper.findIntegration(
                app = BelvirexConfiguration.app,
                gson = Gson(),
                searchPredicate = { it is AlgoliaIntegration && it.enabled }
            ) as? AlgoliaIntegration
            // orFalse turns a missing integration, where the safe call gives null, into false.
            val hasAlgoliaIntegrationAndIsEnabled = algoliaIntegration?.enabled.orFalse()
            val collectionSortOptions = algoliaIntegration?.sortOptions

            return hasAlgoliaIntegrationAndIsEnabled &&
                !collectionSortOptions.isNullOrEmpty() && shopifyStoreRepository.isCultureKings
        }
    }
}
