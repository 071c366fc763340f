/*
 * Runs a product search for the list screen by passing the term, the search type and an optional
 * sort and filter to the search repository, and returns its Storefront products unchanged.
 */
package co.belvirex.app.search.modules.productsList

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.enums.SearchType
import com.shopify.buy3.Storefront
import javax.inject.Inject

/**
 * Called without an argument, this falls back to the SearchRepository object; the injected
 * constructor receives whatever binding the graph provides.
 */
class GetSearchProductsUseCase @Inject constructor(
    private val searchRepository: SearchRepositoryInterface = SearchRepository
) {
    /**
     * Sort and filter default to null, so a bare call searches with neither.
     */
    suspend operator fun invoke(
        productQuery: String,
        searchType: SearchType,
        sortOption: BaseSortOption? = null,
        filterQuery: FilterQuery.Search? = null
    ): List<Storefront.Product> {
        return searchRepository.searchProducts(
            searchTerm = productQuery,
            searchType = searchType,
            sortOption = sortOption,
            filterQuery = filterQuery
        )
    }
}
