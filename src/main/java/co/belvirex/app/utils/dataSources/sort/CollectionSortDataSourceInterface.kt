package co.belvirex.app.utils.dataSources.sort

import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront

/**
 * A source of a collection's products in a chosen order, a page at a time.
 */
interface CollectionSortDataSourceInterface {
    /** Prepares the source for a new listing: paging starts again from the first page. */
    fun setup() {
        // Implementations that override setup call super to keep this reset.
        resetSearch()
    }

    /** False once the last fetched page was the collection's last. */
    val canFetchMoreProducts: Boolean

    /** The orders this source offers, the default one first. */
    val sortOptions: List<BaseSortOption>

    /**
     * With fetchNextPage false the listing starts over from the first page. With true it continues
     * after the last page fetched.
     */
    suspend fun fetchSortedProducts(
        collection: BelvirexCollection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?
    ): List<Storefront.Product>

    /** Forgets the paging state. */
    fun resetSearch()
}
