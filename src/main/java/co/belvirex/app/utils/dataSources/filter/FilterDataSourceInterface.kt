package co.belvirex.app.utils.dataSources.filter

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import com.shopify.buy3.Storefront

/**
 * A provider of collection filters and of the products a filtered collection holds.
 */
interface FilterDataSourceInterface {
    /** Whether this source serves the current store (the repository takes the first enabled one). */
    val isEnabled: Boolean

    val canFetchMoreProducts: Boolean

    suspend fun fetchFilterCategories(filterQuery: FilterQuery): List<FilterCategory>

    /**
     * Takes only the Collection subtype, since products come from collections, while filter
     * categories accept any FilterQuery.
     */
    suspend fun fetchCollectionProducts(filterQuery: FilterQuery.Collection, fetchNextPage: Boolean): List<Storefront.Product>
}
