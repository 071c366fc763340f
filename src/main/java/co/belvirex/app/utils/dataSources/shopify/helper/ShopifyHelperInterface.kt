package co.belvirex.app.utils.dataSources.shopify.helper

import android.content.Context
import com.shopify.buy3.Storefront

interface ShopifyHelperInterface {
    /**
     * Builds the Storefront client for the current app's store and access token.
     */
    fun setupClient(context: Context)

    /**
     * Returns the reply's data. A reply that carries only errors throws instead.
     */
    suspend fun performQuery(query: Storefront.QueryRootQuery): Storefront.QueryRoot

    suspend fun performMutation(query: Storefront.MutationQuery): Storefront.Mutation
}
