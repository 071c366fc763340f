package co.belvirex.app.search.utils.repositories.filter

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.utils.datasources.filter.algolia.CultureKingsAlgoliaFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.algolia.DefaultAlgoliaFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.shopify.ChubbiesShopifyFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.shopify.ShopifyFilterDataSource
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import com.shopify.buy3.Storefront

/**
 * Collection filters and filtered products, from the first enabled filter source: Culture Kings
 * Algolia, then the default Algolia source, then the Chubbies tags, then plain Shopify tags. The
 * source is chosen on each call, as settings may load later; paging state is the source's.
 */
object FilterRepository : FilterRepositoryInterface {

    /**
     * The source of the last product fetch. Its paging state answers canFetchMoreProducts.
     */
    private var lastDataSource: FilterDataSourceInterface? = null

    /**
     * True before any fetch has picked a source.
     */
    override val canFetchMoreProducts: Boolean
        get() = lastDataSource?.canFetchMoreProducts ?: true

    override suspend fun getCollectionProducts(
        filterQuery: FilterQuery.Collection,
        fetchNextPage: Boolean
    ): List<Storefront.Product> {
        val dataSource = getEnabledDataSource()
        lastDataSource = dataSource
        return dataSource.fetchCollectionProducts(filterQuery, fetchNextPage)
    }

    override fun getEnabledDataSource(): FilterDataSourceInterface {
        // A new Culture Kings source is made per call, unlike the others. Only its isEnabled is
        // read unless it is chosen.
        val cultureKings = CultureKingsAlgoliaFilterDataSource()
        return when {
            // The order sets priority: the first enabled source wins. Plain Shopify is the
            // fallback, with no check.
            cultureKings.isEnabled -> cultureKings
            DefaultAlgoliaFilterDataSource.isEnabled -> DefaultAlgoliaFilterDataSource
            ChubbiesShopifyFilterDataSource.isEnabled -> ChubbiesShopifyFilterDataSource
            else -> ShopifyFilterDataSource
        }
    }

    /**
     * Categories come from whichever source is enabled now, which need not be lastDataSource.
     */
    override suspend fun getFilterCategories(filterQuery: FilterQuery): MutableList<FilterCategory> =
        getEnabledDataSource().fetchFilterCategories(filterQuery).toMutableList()
}
