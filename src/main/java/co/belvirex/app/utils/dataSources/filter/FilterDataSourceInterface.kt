package co.belvirex.app.utils.dataSources.filter

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import com.shopify.buy3.Storefront

/**
 * A provider of collection filters and of the products a filtered collection holds.
 */
interface FilterDataSourceInterface {
    val canFetchMoreProducts: Boolean

    suspend fun fetchFilterCategories(filterQuery: FilterQuery): List<FilterCategory>

    suspend fun fetchCollectionProducts(filterQuery: FilterQuery.Collection, fetchNextPage: Boolean): List<Storefront.Product>
}
