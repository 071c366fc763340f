/*
 * Supplies the sort choices for the list screen from one of two sources: the collection
 * repository's sortOptions property for a collection, or a fetch from the search repository for a
 * search.
 */
package co.belvirex.app.search.modules.productsList

import co.belvirex.app.search.utils.repositories.collection.CollectionRepositoryInterface
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.datamodel.models.sort.BaseSortOption
import javax.inject.Inject

class GetSortOptionsUseCase @Inject constructor(
    private val collectionRepository: CollectionRepositoryInterface,
    private val searchRepository: SearchRepositoryInterface = SearchRepository
) {
    suspend operator fun invoke(isCollection: Boolean): List<BaseSortOption> {
        return if (isCollection) {
            collectionRepository.sortOptions
        } else {
            searchRepository.fetchSortOptions()
        }
    }
}
