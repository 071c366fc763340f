/*
 * Builds Storefront product queries without sending them. Each function wraps its selection in
 * ShopifyHelper.performQueryWithCountryContext, so the country context is added whenever the
 * shop's country maps to a Storefront country code. Fields come from the shared product fragments.
 * Lookups by many ids first cut the list to the shop limit of 250 and wrap each string in an ID.
 * Single lookups go through node, or through product by handle.
 */
package co.belvirex.app.utils.dataSources.shopify.products

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.fragmentForExtendedProduct
import co.belvirex.app.utils.extensions.fragmentForProduct
import co.belvirex.app.utils.extensions.fragmentForProductMetafield
import co.belvirex.app.utils.extensions.fragmentForProductConnection
import co.belvirex.app.utils.extensions.fragmentForProductWithSellingPlan
import co.belvirex.app.utils.pokos.Metafield
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

/**
 * Storefront queries for products, each under the shop's country context.
 */
object ProductQueries {

    fun queryForProductFromHandle(handle: String, requiredMetafields: List<Metafield>): Storefront.QueryRootQuery =
        ShopifyHelper.performQueryWithCountryContext {
            product({ it.handle(handle) }) { product -> product.fragmentForProduct(requiredMetafields) }
        }

    fun queryForProductsFromIDs(productsIds: List<String>): Storefront.QueryRootQuery {
        // Ids past the 250th are dropped without notice, so a longer list yields at most 250
        // products. Ids are wrapped as given, with no raw-to-global conversion.
        val ids = ShopifyHelper.trimInputArrayToShopLimit(productsIds).map { ID(it) }
        return ShopifyHelper.performQueryWithCountryContext {
            // onProduct selects the product fragment only for nodes that are products; nodes of
            // other types come back without product fields.
            nodes(ids) { node -> node.onProduct { product -> product.fragmentForProduct() } }
        }
    }

    /** The products with their selling plan groups (subscriptions). */
    fun queryForProductsWithSellingPlansFromIDs(productsIds: List<String>): Storefront.QueryRootQuery {
        val ids = ShopifyHelper.trimInputArrayToShopLimit(productsIds).map { ID(it) }
        return ShopifyHelper.performQueryWithCountryContext {
            nodes(ids) { node -> node.onProduct { product -> product.fragmentForProductWithSellingPlan() } }
        }
    }

    fun queryForProductFromID(productId: String, requiredMetafields: List<Metafield>): Storefront.QueryRootQuery =
        ShopifyHelper.performQueryWithCountryContext {
            // Same node lookup as the list query, for one id, with the caller's metafields added
            // to the standard fragment.
            node(ID(productId)) { node -> node.onProduct { product -> product.fragmentForProduct(requiredMetafields) } }
        }

    /** Only the one metafield (and the product's id). */
    fun queryForProductFromIDWithMetafield(productId: String, metafield: Metafield): Storefront.QueryRootQuery =
        ShopifyHelper.performQueryWithCountryContext {
            // The one metafield is wrapped in a list for the shared metafield fragment.
            node(ID(productId)) { node -> node.onProduct { product -> product.fragmentForProductMetafield(listOf(metafield)) } }
        }

    /** The product with its media (videos). */
    fun queryForExtendedProductFromID(productId: String): Storefront.QueryRootQuery =
        ShopifyHelper.performQueryWithCountryContext {
            // Chains the extended fragment onto the standard one, so the reply holds both field
            // sets.
            node(ID(productId)) { node ->
                node.onProduct { product -> product.fragmentForProduct().fragmentForExtendedProduct() }
            }
        }

    /** A page of a collection's products in the given order, after the cursor (from the start when null). */
    fun queryForProducts(
        collectionId: ID,
        first: Int,
        after: String?,
        sortKey: Storefront.ProductCollectionSortKeys,
        reverse: Boolean
    ): Storefront.QueryRootQuery =
        ShopifyHelper.performQueryWithCountryContext {
            node(collectionId) { node ->
                node.onCollection { collection ->
                    collection.products({ args ->
                        args.sortKey(sortKey).first(first).reverse(reverse)
                        // first is passed as given, not through requestLimit, so a page size above
                        // 250 or below 1 reaches the API unchanged.
                        after?.let { args.after(it) }
                    }) { connection -> connection.fragmentForProductConnection() }
                }
            }
        }
}
