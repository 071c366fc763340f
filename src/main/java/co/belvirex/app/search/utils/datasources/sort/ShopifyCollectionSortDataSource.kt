/*
 * Offers Shopify's built-in sort options for a collection and fetches sorted products six at a
 * time with cursor paging. As a singleton object, it gives all callers one shared page and cursor.
 * A call without fetchNextPage restarts at page 1 with no cursor, and each next-page call reuses
 * the cursor saved by the previous query.
 */
package co.belvirex.app.search.utils.datasources.sort

import co.belvirex.app.search.models.sort.ShopifySortOption
import co.belvirex.app.search.utils.enums.ShopifySortOptionType
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ProductQueries
import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface
import co.belvirex.app.utils.extensions.shopify.lastCursor
import co.belvirex.app.utils.extensions.shopify.productsItems
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

object ShopifyCollectionSortDataSource : CollectionSortDataSourceInterface {

    /**
     * 0 means nothing has been fetched since the last reset, which lets canFetchMoreProducts allow
     * a first fetch.
     */
    private var page: Int = 0
    private var pageCursor: String? = null

    override fun setup() {
        super.setup()
    }

    // The first page can always be fetched; later pages need a cursor
    override val canFetchMoreProducts: Boolean
        get() = page == 0 || !pageCursor.isNullOrBlank()

    override suspend fun fetchSortedProducts(collection: BelvirexCollection, fetchNextPage: Boolean, sortOption: BaseSortOption?): List<Storefront.Product> {
        val sortOpt = sortOption as? ShopifySortOption ?: throw AsyncException.FetchFailedException("Failed to fetch sorted products. sortOption must be of type ShopifySortOption")

        // Example: a fresh call sets page 1 and a null cursor; the next call with fetchNextPage
        // sets page 2 and queries after the cursor saved from page 1.
        if (!fetchNextPage) {
            pageCursor = null
            page = 1
        } else {
            page++
        }

        // The response is read as a Collection node first, falling back to the top-level products
        // connection. Either path saves the last cursor, and if both are missing the call throws
        // after page has already been updated.
        return ShopifyHelper.performQuery(ProductQueries.queryForProducts(ID(RawIdHelper.toCollectionId(collection.id)), 6, pageCursor, sortOpt.sortKey, sortOpt.isReverse))
            .run {
                (node as? Storefront.Collection)?.let {
                    pageCursor = it.lastCursor
                    it.productsItems
                } ?: products?.let {
                    pageCursor = it.lastCursor
                    it.productsItems
                }
            } ?: throw AsyncException.NullDataException("Failed to fetch Shop data for " + collection.id + ".")
    }

    override val sortOptions: List<BaseSortOption>
        get() {
            // Rebuilt on each read, with one option per ShopifySortOptionType value and a
            // localized title.
            return ShopifySortOptionType.values().map {
                ShopifySortOption(
                    title = ResourceRepository.getString(it.title),
                    sortKey = it.sortKey,
                    isReverse = it.isReverse
                )
            }
        }

    override fun resetSearch() {
        pageCursor = null
        page = 0
    }
}
