/*
 * Describes a product search repository. Its suspend search takes a term, a SearchType and an
 * optional sort and filter, returns Storefront products, and may throw
 * FeatureException.InvalidSearchException, while a LiveData flag exposes the loading state.
 */
package co.belvirex.app.utils.repositories.search

import androidx.lifecycle.LiveData

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.enums.SearchType

import com.shopify.buy3.Storefront

interface SearchRepositoryInterface {
    suspend fun fetchSortOptions(): List<BaseSortOption>
    val isLoadingLiveData: LiveData<Boolean>
    @Throws(FeatureException.InvalidSearchException::class)
    suspend fun searchProducts(searchTerm: String, searchType: SearchType, sortOption: BaseSortOption? = null, filterQuery: FilterQuery.Search? = null): List<Storefront.Product>
    fun init()
    fun clearSearch()
}
