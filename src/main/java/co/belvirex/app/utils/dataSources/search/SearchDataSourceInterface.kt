/*
 * Defines the contract for product search backends. Callers can check isEnabled and
 * isAutoCompleteAvailable, then call searchProducts or searchProductsWithAutoComplete. Each
 * returns a list of Storefront products paired with a nullable Boolean, or null for the whole
 * result; autocomplete returns null unless overridden.
 */
package co.belvirex.app.utils.dataSources.search

import co.belvirex.app.models.filter.FilterQuery
import com.shopify.buy3.Storefront

interface SearchDataSourceInterface {
    fun isEnabled(): Boolean
    fun isAutoCompleteAvailable(): Boolean
    /**
     * Only nextPage lacks a default, so every caller must state whether it wants the next page.
     */
    suspend fun searchProducts(searchTerm: String, displaySoldOut: Boolean = true, nextPage: Boolean, filterQuery: FilterQuery.Search? = null): Pair<List<Storefront.Product>, Boolean?>?
    suspend fun searchProductsWithAutoComplete(searchTerm: String, nextPage: Boolean): Pair<List<Storefront.Product>, Boolean?>? = null
}
