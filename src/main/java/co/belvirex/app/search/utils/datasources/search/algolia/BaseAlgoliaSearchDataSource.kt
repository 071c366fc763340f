/*
 * Searches an Algolia index for products and turns the hits into Shopify Storefront products, with
 * subclasses supplying the query through buildQuery. searchProducts runs that query and stores the
 * returned page in latestPageResults. It then maps hit ids to product ids and loads the matching
 * products through ShopifyProductsDataSource. The stored page lets a later buildQuery call
 * continue paging. The index is looked up once, by name, from the first enabled Algolia
 * integration.
 */
package co.belvirex.app.search.utils.datasources.search.algolia

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.search.models.responses.algolia.AlgoliaSearchResults
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.searchAlgoliaAsync
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.google.gson.Gson
import com.shopify.buy3.Storefront

abstract class BaseAlgoliaSearchDataSource : SearchDataSourceInterface {

    protected val hitsPerPage: Int = 8
    protected var latestPageResults: AlgoliaSearchResults? = null
    abstract fun buildQuery(searchTerm: String, nextPage: Boolean): Query

    override fun isAutoCompleteAvailable(): Boolean = false

    override suspend fun searchProductsWithAutoComplete(searchTerm: String, getNextPage: Boolean): Pair<List<Storefront.Product>, Boolean?>? {
        return super.searchProductsWithAutoComplete(searchTerm, getNextPage)
    }

    /**
     * Evaluated on first use and cached, so a null here (no client or no index name at that
     * moment) stays null for this instance even if settings change later.
     */
    private val searchIndex: Index? by lazy { AlgoliaClientHelper.client?.getIndex(integration?.generalSearchIndexName ?: return@lazy null) }

    override fun isEnabled(): Boolean {
        return integration?.enabled.orFalse()
    }

    override suspend fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean,
        nextPage: Boolean,
        filterQuery: FilterQuery.Search?
    ): Pair<List<Storefront.Product>, Boolean> {
        val query = buildQuery(searchTerm, nextPage)
        // With no index the result is null, so an empty id list is passed on and no hits are
        // returned.
        val results = searchIndex?.searchAlgoliaAsync(query, AlgoliaSearchResults::class.java)
        // Stored before products are loaded so the next buildQuery call can read this page number.
        latestPageResults = results

        val productIds = results?.hits
            ?.mapNotNull { it.id?.let { RawIdHelper.toProductId(it) } }
            .orEmpty()

        val products = ShopifyProductsDataSource.findProductsById(productIds)
        // Pages count from zero: page 0 of 3 gives 1 < 3, true; page 2 of 3 gives 3 < 3, false;
        // null results give 1 < 0, false.
        val hasNextPage = results?.page.orZero() + 1 < results?.pages.orZero()

        return products to hasNextPage
    }

    // First enabled Algolia integration from the app settings, looked up on every access
    val integration: AlgoliaIntegration?
        get() = BelvirexConfiguration.app?.settings?.getIntegrations(Gson())?.firstOrNull {
            it is AlgoliaIntegration && it.enabled
        } as? AlgoliaIntegration
}
