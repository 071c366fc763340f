/*
 * Declares the product lookups that return Storefront products. The metafield lists default to
 * empty, so callers get only the standard product fields unless they name extra metafields.
 */
package co.belvirex.app.utils.dataSources.shopify.products

import co.belvirex.app.utils.pokos.Metafield
import com.shopify.buy3.Storefront

interface ProductsDataSourceInterface {
    suspend fun findProductByHandle(handle: String, requiredMetafields: List<Metafield> = emptyList()): Storefront.Product

    /** The products that still exist, in the reply's order. */
    suspend fun findProductsById(productsIds: List<String>): List<Storefront.Product>

    suspend fun findProductById(productId: String, requiredMetafields: List<Metafield> = emptyList()): Storefront.Product

    /**
     * The only single-product lookup whose result may be null.
     */
    suspend fun findProductByIdWithMetafieldNotCached(productId: String, metafield: Metafield): Storefront.Product?

    suspend fun getExtendedProduct(productId: String): Storefront.Product
}
