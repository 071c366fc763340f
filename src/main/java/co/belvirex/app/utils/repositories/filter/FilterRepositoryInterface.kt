/*
 * Declares what a filter repository provides: the collection products for a filter query,
 * optionally as the next page, the filter categories for any filter query, and the data source
 * currently in use.
 */
package co.belvirex.app.utils.repositories.filter

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import com.shopify.buy3.Storefront

interface FilterRepositoryInterface {
    val canFetchMoreProducts: Boolean

    suspend fun getCollectionProducts(filterQuery: FilterQuery.Collection, fetchNextPage: Boolean): List<Storefront.Product>
    fun getEnabledDataSource(): FilterDataSourceInterface
    suspend fun getFilterCategories(filterQuery: FilterQuery): MutableList<FilterCategory>
}
