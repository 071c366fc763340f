/*
 * Loads one page of a collection's products for the product list by passing the collection, sort
 * option, filter query and next-page flag unchanged to the collection repository. The use case
 * keeps no state, so the page that the flag moves to is tracked outside this class.
 */
package co.belvirex.app.search.modules.productsList

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.search.utils.repositories.collection.CollectionRepositoryInterface
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront
import javax.inject.Inject

class GetCollectionProductsUseCase @Inject constructor(
    private val collectionRepository: CollectionRepositoryInterface,
) {
    suspend operator fun invoke(
        collection: BelvirexCollection?,
        sortOption: BaseSortOption?,
        filterQuery: FilterQuery.Collection?,
        fetchNextPage: Boolean
    ): List<Storefront.Product> {
        // Every argument except the flag may be null, and the repository decides what a null
        // collection or filter means.
        return collectionRepository.fetchCollectionProducts(
            collection = collection,
            sortOption = sortOption,
            filterQuery = filterQuery,
            fetchNextPage = fetchNextPage
        )
    }
}
