package co.belvirex.app.utils.dataSources.sort.algolia

import co.belvirex.app.models.responses.AlgoliaProductsSearchResponse
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface
import co.belvirex.app.utils.extensions.searchAlgoliaAsync
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelperInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.shopify.buy3.Storefront
import org.json.JSONArray

/**
 * Collection sorting with one Algolia index per sort option (the integration's sortOptions, each
 * a title and an index name). Hits carry the Shopify product id; the products come from the
 * Storefront API in the order of the hits.
 */
abstract class BaseAlgoliaCollectionSortDataSource(
    private val algoliaClientHelper: AlgoliaClientHelperInterface
) : CollectionSortDataSourceInterface {

    /** Sort title to its index; subclasses may add entries before [setup]. */
    protected val sortIndexesMap: MutableMap<String, Index> = linkedMapOf()

    /**
     * This is rebuilt on each setup from the map's keys in insertion order, so the first option is
     * the default one.
     */
    final override var sortOptions: List<BaseSortOption> = emptyList()
        private set

    private var page = 0
    private var numberOfPages: Int? = null

    /**
     * Before any reply, more pages are assumed. page is 0-based: page 1 of 3 gives 2 < 3 (more to
     * fetch), page 2 of 3 gives 3 < 3 (done).
     */
    override val canFetchMoreProducts: Boolean
        get() = numberOfPages?.let { page + 1 < it } ?: true

    override fun setup() {
        // Options without a title or an index name are skipped. A repeated title keeps its first
        // position but takes the later index.
        IntegrationHelper.getIntegration<AlgoliaIntegration>()?.sortOptions.orEmpty().forEach { option ->
            val title = option.title ?: return@forEach
            val indexName = option.indexName ?: return@forEach
            sortIndexesMap[title] = algoliaClientHelper.getIndex(indexName)
        }
        sortOptions = sortIndexesMap.keys.map { AlgoliaCollectionSortOption(it) }
        // Paging is reset only after the options are rebuilt.
        super.setup()
    }

    /** The collection's products (by its numeric id), a page of 12. */
    open fun getQuery(collection: BelvirexCollection, pageNumber: Int, sortOption: BaseSortOption?): Query =
        Query().apply {
            hitsPerPage = 12
            // Algolia pages start at 0.
            page = pageNumber
            // The facet filter limits hits to the collection's products.
            facetFilters = JSONArray().put("collection_ids:${collection.id}")
        }

    override suspend fun fetchSortedProducts(
        collection: BelvirexCollection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?
    ): List<Storefront.Product> {
        // A named sort missing from the map gives no index and fails. Only a null sort falls back
        // to the first index.
        val index = getIndex(sortOption)
            ?: throw AsyncException.FetchFailedException("Failed to fetch sorted products: no index for ${sortOption?.sortName}")
        val response = index.searchAlgoliaAsync(
            query = getQuery(collection, getPageNumber(fetchNextPage), sortOption),
            type = AlgoliaProductsSearchResponse::class.java
        )
        return handleAlgoliaResponseAndFetchProducts(response)
    }

    /** 0 for a new listing, else the page after the last one fetched. */
    fun getPageNumber(fetchNextPage: Boolean): Int = if (fetchNextPage) page + 1 else 0

    /** The index of the sort option, or of the first option when none is chosen. */
    fun getIndex(sort: BaseSortOption?): Index? =
        sort?.sortName?.let { sortIndexesMap[it] } ?: sortIndexesMap.values.firstOrNull().takeIf { sort == null }

    /**
     * findProductsById may return fewer products than there were hits. Those it does return keep
     * the hits' order.
     */
    protected suspend fun handleAlgoliaResponseAndFetchProducts(response: AlgoliaProductsSearchResponse): List<Storefront.Product> {
        // Paging state comes from the reply, so the next page follows the page actually returned.
        // A missing page count gives 0, which stops paging.
        page = response.page ?: 0
        numberOfPages = response.numberOfPages ?: 0
        val rawIds = response.hits.orEmpty().mapNotNull { it.id }
        // Hits without an id are dropped. A page with none makes no Storefront call.
        if (rawIds.isEmpty()) return emptyList()
        // In the order of the hits, which is the index's ranking.
        return ShopifyProductsDataSource.findProductsById(rawIds.map { RawIdHelper.toProductId(it) })
            .sortedBy { rawIds.indexOf(RawIdHelper.rawId(it)) }
    }

    override fun resetSearch() {
        page = 0
        numberOfPages = null
    }
}

/** An Algolia sort, named as the integration's sort option title. */
class AlgoliaCollectionSortOption(override val sortName: String) : BaseSortOption()
