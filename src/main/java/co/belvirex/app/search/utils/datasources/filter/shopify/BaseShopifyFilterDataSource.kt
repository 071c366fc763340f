/*
 * Serves filter categories and filtered collection products for a Shopify store. Product queries
 * go through one ShopifySearchDataSource per instance, which also holds the paging state. Each
 * collection query becomes a tag search string that joins a title condition supplied by the
 * subclass with the selected filter tags. Any exception is logged and gives an empty list.
 */
package co.belvirex.app.search.utils.datasources.filter.shopify

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.utils.datasources.search.ShopifySearchDataSource
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import com.shopify.buy3.Storefront

abstract class BaseShopifyFilterDataSource(
    private val shopifySearchDataSource: ShopifySearchDataSource = ShopifySearchDataSource(),
    private val logger: LogInterface = Logger
) : FilterDataSourceInterface {

    /**
     * Collection queries get the categories from the configured settings, and search queries get
     * none.
     */
    override suspend fun fetchFilterCategories(filterQuery: FilterQuery): List<FilterCategory> {
        return try {
            when (filterQuery) {
                is FilterQuery.Collection -> {
                    // If no settings are loaded, the result is an empty list rather than null.
                    BelvirexConfiguration.settings?.filterCategories.orEmpty()
                }
                is FilterQuery.Search -> emptyList()
            }
        } catch (e: Exception) {
            logger.logError(TAG, "Failed to fetch Filter Categories", e)
            emptyList()
        }
    }

    override suspend fun fetchCollectionProducts(
        filterQuery: FilterQuery.Collection,
        fetchNextPage: Boolean,
    ): List<Storefront.Product> {
        return try {
            val finalSearchTerm = buildFinalSearchTerm(filterQuery)
            // The products are the first value of the returned pair. Passing fetchNextPage as
            // continuePaging lets the search source continue from its last page instead of
            // starting over.
            shopifySearchDataSource.searchProducts(
                queryString = finalSearchTerm,
                continuePaging = fetchNextPage,
            ).first
        } catch (e: Exception) {
            logger.logError(TAG, "Failed to collection products", e)
            emptyList()
        }
    }

    /**
     * Reads the same search source that fetchCollectionProducts uses, so it follows that source's
     * paging state.
     */
    override val canFetchMoreProducts: Boolean
        get() = shopifySearchDataSource.canFetchMoreProducts

    // Combines the optional title tag with all selected filter tags: "<title> AND (tag:a OR tag:b ...)"
    private fun buildFinalSearchTerm(filterQuery: FilterQuery.Collection): String {
        // Example: title tag "tag:Shorts" with filter tags a and b gives "tag:Shorts AND (tag:a OR
        // tag:b)".
        return buildList {
            // A null title tag leaves only the OR group.
            buildTitleTag(filterQuery)?.let { add(it) }
            val orConditions = filterQuery.filterCategories
                .map { it.filters }
                .flatten()
                .joinToString(" OR ", "(", ")") { "tag:${it.tag}" }
            add(orConditions)
        }.joinToString(" AND ")
    }

    /**
     * Return null to drop the title condition from the query.
     */
    abstract fun buildTitleTag(filterQuery: FilterQuery.Collection): String?

}
