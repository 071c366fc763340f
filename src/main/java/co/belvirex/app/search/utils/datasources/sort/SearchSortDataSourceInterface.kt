/*
 * Contract for search sort sources: callers check isEnabled, load sort options, then request
 * sorted product pages, calling resetSearch to restart paging.
 */
package co.belvirex.app.search.utils.datasources.sort

import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront

interface SearchSortDataSourceInterface {

    fun isEnabled(): Boolean

    fun resetSearch()

    suspend fun fetchInitialSortOptions(): List<BaseSortOption>

    suspend fun fetchSortedProducts(searchTerm: String, nextPage: Boolean, sortOption: BaseSortOption?): List<Storefront.Product>
}
