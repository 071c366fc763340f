/*
 * Spot-specific search contract: buildBaseQuery yields a mutable list of query maps shaped by
 * displaySoldOut, which callers can extend before handing it to performSearch.
 */
package co.belvirex.app.utils.dataSources.search.spot

import co.belvirex.app.models.settings.integrations.search.SpotIntegration
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import com.shopify.buy3.Storefront

interface SpotSearchDataSourceInterface: SearchDataSourceInterface {

    val integration: SpotIntegration

    /**
     * Unlike searchProducts, the Boolean in the pair is non-null, though the whole result may be
     * null.
     */
    suspend fun performSearch(query: List<Map<String, Any?>>, nextPage: Boolean, searchTerm: String? = null): Pair<List<Storefront.Product>, Boolean>?
    fun buildBaseQuery(displaySoldOut: Boolean): MutableList<Map<String, Any?>>
}
