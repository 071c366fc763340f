/*
 * Sets out how to load a collection by id or handle and page through its products, filtered or
 * sorted. canFetchMore reports whether another page is available, and resetRequests clears paging
 * state.
 */
package co.belvirex.app.search.utils.repositories.collection

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.sort.BaseSortOption

import com.shopify.buy3.Storefront

interface CollectionRepositoryInterface {

    val canFetchMore: Boolean
    val sortOptions: List<BaseSortOption>
    val filterRepository: FilterRepositoryInterface?

    suspend fun fetchCollectionById(collectionId: String?): BelvirexCollection?

    @Throws(FailedToFindDataException.FailedToFindCollectionException::class)
    suspend fun fetchCollectionByHandle(collectionHandle: String?): BelvirexCollection?

    suspend fun fetchCollectionProducts(
        collection: BelvirexCollection?,
        sortOption: BaseSortOption?,
        filterQuery: FilterQuery.Collection?,
        fetchNextPage: Boolean
    ): List<Storefront.Product>

    /**
     * In CollectionRepository this clears the last-page flag and the sort source's search state.
     */
    fun resetRequests()
}
