/*
 * Fetches Shopify Storefront products by handle, by one or several IDs, or with an extended or
 * single-metafield selection. Each method builds a query from ProductQueries, runs it through
 * ShopifyHelper.performQuery as a Storefront.QueryRoot, and casts the returned product, node or
 * nodes to Storefront.Product. The object holds no state of its own. The methods differ only in
 * the query they send, the caching flag and how they handle a missing or mistyped result.
 */
package co.belvirex.app.utils.dataSources.shopify.products

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface
import co.belvirex.app.utils.dataSources.shopify.products.ProductQueries.queryForExtendedProductFromID
import co.belvirex.app.utils.dataSources.shopify.products.ProductQueries.queryForProductFromHandle
import co.belvirex.app.utils.dataSources.shopify.products.ProductQueries.queryForProductFromID
import co.belvirex.app.utils.dataSources.shopify.products.ProductQueries.queryForProductFromIDWithMetafield
import co.belvirex.app.utils.dataSources.shopify.products.ProductQueries.queryForProductsFromIDs
import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import com.shopify.buy3.Storefront

object ShopifyProductsDataSource : ProductsDataSourceInterface {

    override suspend fun findProductByHandle(
        handle: String,
        requiredMetafields: List<Metafield>
    ): Storefront.Product {
        return ShopifyHelper.performQuery<Storefront.QueryRoot>(
            queryForProductFromHandle(handle, requiredMetafields)
        ).product
    }

    override suspend fun findProductsById(productsIds: List<String>): List<Storefront.Product> {

        return ShopifyHelper.performQuery<Storefront.QueryRoot>(
            queryForProductsFromIDs(productsIds)
        ).nodes.filterNotNull().map {
            // Null nodes are dropped first, so five IDs with one null node yield four products. A
            // non-null node that is not a product makes this cast throw.
            it as Storefront.Product
        }
    }

    override suspend fun findProductById(
        productId: String,
        requiredMetafields: List<Metafield>
    ): Storefront.Product {
        // Any exception here, whether from the query or from the cast, is logged and replaced by
        // FailedToFindProductException carrying only the requested ID.
        return try {
            ShopifyHelper.performQuery<Storefront.QueryRoot>(
                queryForProductFromID(productId, requiredMetafields)
            ).node as Storefront.Product
        } catch (exception: Exception) {
            Logger.logError(TAG, exception.message, exception)
            throw FailedToFindDataException.FailedToFindProductException(productId)
        }
    }

    override suspend fun findProductByIdWithMetafieldNotCached(
        productId: String,
        metafield: Metafield
    ): Storefront.Product? {
        val query = queryForProductFromIDWithMetafield(productId, metafield)

        // This call skips the cache, and the safe cast returns null instead of throwing when the
        // node is absent or not a product.
        return ShopifyHelper.performQuery<Storefront.QueryRoot>(
            query = query,
            useCache = false
        ).node as? Storefront.Product
    }

    override suspend fun getExtendedProduct(productId: String): Storefront.Product {
        // This call has no catch, so query failures and a null or non-product node propagate as
        // exceptions.
        return ShopifyHelper.performQuery<Storefront.QueryRoot>(
            query = queryForExtendedProductFromID(productId)
        ).node as Storefront.Product
    }
}
