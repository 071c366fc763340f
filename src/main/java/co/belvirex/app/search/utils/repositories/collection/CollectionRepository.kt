/*
 * Loads collections from Shopify and pages through their products, sending each product request
 * either to the filter repository, when the query carries filters, or to a sort data source chosen
 * once at construction. After every page it records whether the source just used can fetch more,
 * and canFetchMore exposes that to callers. resetRequests clears this flag and the sort source's
 * search state; init also runs it, so a new repository starts with paging reset.
 */
package co.belvirex.app.search.utils.repositories.collection

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.search.utils.datasources.sort.ShopifyCollectionSortDataSource
import co.belvirex.app.utils.dataSources.shopify.collections.CollectionsDataSourceInterface
import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface
import co.belvirex.app.utils.dataSources.sort.algolia.CultureKingsAlgoliaCollectionSortDataSource
import co.belvirex.app.utils.dataSources.sort.algolia.DefaultAlgoliaCollectionSortDataSource
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.extensions.kotlin.orFalse

import com.shopify.buy3.Storefront

import javax.inject.Inject

internal class CollectionRepository @Inject constructor(
    belvirexBaseApplication: BelvirexBaseApplication,
    private val shopifyCollectionsDataSource: CollectionsDataSourceInterface
) : CollectionRepositoryInterface {

    /**
     * Starts false, so canFetchMore is true before any fetch.
     */
    private var hasReachedLastPage = false

    override var filterRepository: FilterRepositoryInterface? = null
        private set
    private var sortDataSource: CollectionSortDataSourceInterface

    init {
        // Null when the application has no search feature; filtered fetches then return an empty
        // list.
        filterRepository = belvirexBaseApplication.searchFeature?.filterRepository
        // Must be assigned before resetRequests below, which calls resetSearch on this source.
        sortDataSource = getEnabledDataSource()
        resetRequests()
    }

    override suspend fun fetchCollectionById(
        collectionId: String?
    ): BelvirexCollection? {
        // A null id returns null at once without calling the data source.
        return shopifyCollectionsDataSource.findCollectionById(collectionId ?: return null)
    }

    @Throws(FailedToFindDataException.FailedToFindCollectionException::class)
    override suspend fun fetchCollectionByHandle(
        collectionHandle: String?
    ): BelvirexCollection? {
        return shopifyCollectionsDataSource.findCollectionByHandle(collectionHandle ?: return null)
    }

    override val canFetchMore: Boolean
        get() = !hasReachedLastPage

    override val sortOptions: List<BaseSortOption>
        get() = sortDataSource.sortOptions

    override suspend fun fetchCollectionProducts(
        collection: BelvirexCollection?,
        sortOption: BaseSortOption?,
        filterQuery: FilterQuery.Collection?,
        fetchNextPage: Boolean
    ): List<Storefront.Product> {

        // A filter query with no filters falls through to the sort path, so sortOption only
        // applies when no filters are set.
        return if (filterQuery != null && filterQuery.hasFilters) {
            fetchFilteredProducts(filterQuery, fetchNextPage)
        } else {
            fetchSortedProducts(collection, sortOption, fetchNextPage)
        }
    }

    override fun resetRequests() {
        hasReachedLastPage = false
        sortDataSource.resetSearch()
    }

    private suspend fun fetchFilteredProducts(
        filterQuery: FilterQuery.Collection,
        fetchNextPage: Boolean
    ): List<Storefront.Product> {
        val products =
            filterRepository?.getCollectionProducts(filterQuery, fetchNextPage) ?: emptyList()
        // When filterRepository is null, orFalse turns the missing value into false, so paging is
        // marked finished.
        hasReachedLastPage = !filterRepository?.canFetchMoreProducts.orFalse()
        return products
    }

    private suspend fun fetchSortedProducts(
        collection: BelvirexCollection?,
        sortOption: BaseSortOption?,
        fetchNextPage: Boolean
    ): List<Storefront.Product> {
        // A null collection returns an empty list before the sort source is called, leaving
        // hasReachedLastPage unchanged.
        val products = sortDataSource.fetchSortedProducts(
            collection = collection ?: return emptyList(),
            fetchNextPage = fetchNextPage,
            sortOption = sortOption
        )
        hasReachedLastPage = !sortDataSource.canFetchMoreProducts
        return products
    }

    private fun getEnabledDataSource(): CollectionSortDataSourceInterface {
        // Checks run in order, so the first enabled Algolia source wins; the Shopify source is the
        // fallback when neither is enabled.
        return when {
            CultureKingsAlgoliaCollectionSortDataSource.isEnabled() -> CultureKingsAlgoliaCollectionSortDataSource()
            DefaultAlgoliaCollectionSortDataSource.isEnabled() -> DefaultAlgoliaCollectionSortDataSource()
            else -> ShopifyCollectionSortDataSource
        }
    }
}
