/*
 * Builds Shopify Storefront GraphQL query objects for collections without running them; each
 * function turns ids, a handle or limits into a QueryRootQuery. Every query is assembled inside
 * ShopifyHelper.performQueryWithCountryContext. Field selections come from shared fragment
 * extensions, so changing a fragment changes every query that uses it. Multi-id lookups pass their
 * ids through ShopifyHelper.trimInputArrayToShopLimit, and limits go through
 * ShopifyHelper.requestLimit before use.
 */
package co.belvirex.app.utils.dataSources.shopify.collections

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.fragmentForCollectionAndProducts
import co.belvirex.app.utils.extensions.fragmentForCollectionOnly
import co.belvirex.app.utils.extensions.fragmentForStandardProductImage
import co.belvirex.app.utils.pokos.Metafield

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

object CollectionQueries {
    /**
     * Notification queries ask for a single product per collection and a single image per product
     * unless callers pass other values.
     */
    private const val NOTIFICATIONS_MAX_PRODUCTS = 1
    private const val NOTIFICATIONS_MAX_IMAGES = 1

    /**
     * Batch lookup by ids: the ids are trimmed by the helper, wrapped as Storefront IDs and sent
     * in one nodes() call. Nodes that are not collections get no fields selected, since the
     * selection sits inside onCollection.
     */
    fun queryForCollectionsWithProducts(collectionsIds: List<String>, productLimit: Int): Storefront.QueryRootQuery {
        val ids: List<ID> = ShopifyHelper.trimInputArrayToShopLimit(collectionsIds).map { ID(it) }
        val requestLimit = ShopifyHelper.requestLimit(productLimit)

        return ShopifyHelper.performQueryWithCountryContext {
            nodes(ids) { nodeQuery ->
                nodeQuery.onCollection { collectionQuery ->
                    collectionQuery.fragmentForCollectionAndProducts(requestLimit)
                }
            }
        }
    }

    /**
     * Single-collection variant that also forwards requiredMetafields to the fragment; null, the
     * default, is passed through as is.
     */
    fun queryForCollectionWithProducts(
        collectionId: String,
        productLimit: Int,
        requiredMetafields: List<Metafield>? = null
    ): Storefront.QueryRootQuery {
        val requestLimit = ShopifyHelper.requestLimit(productLimit)
        return ShopifyHelper.performQueryWithCountryContext {
            node(ID(collectionId)) { nodeQuery ->
                nodeQuery.onCollection { collectionQuery ->
                    collectionQuery.fragmentForCollectionAndProducts(requestLimit, requiredMetafields)
                }
            }
        }
    }

    fun queryForCollectionOnlyById(collectionId: String): Storefront.QueryRootQuery =
        ShopifyHelper.performQueryWithCountryContext {
            node(ID(collectionId)) { nodeQuery ->
                nodeQuery.onCollection { collectionQuery ->
                    collectionQuery.fragmentForCollectionOnly()
                }
            }
        }

    /**
     * Looks the collection up through the collection(handle) root field instead of node(), so no
     * Storefront ID is needed.
     */
    fun queryForCollectionOnlyByHandle(collectionHandle: String): Storefront.QueryRootQuery = ShopifyHelper.performQueryWithCountryContext {
        collection({ arguments -> arguments.handle(collectionHandle) }) { collectionQuery ->
            collectionQuery.fragmentForCollectionOnly()
        }
    }

    /**
     * Unlike the overloads above, productLimit here goes to first() on the root collections
     * connection, so it caps how many collections come back, and fragmentForCollectionAndProducts
     * is called without a limit argument.
     */
    fun queryForCollectionsWithProducts(productLimit: Int = 50): Storefront.QueryRootQuery {
        val requestLimit = ShopifyHelper.requestLimit(productLimit)
        return ShopifyHelper.performQueryWithCountryContext {
            collections({ arguments -> arguments.first(requestLimit) }) { connectionQuery ->
                connectionQuery.edges { edgeQuery ->
                    edgeQuery.node { collectionQuery ->
                        collectionQuery.fragmentForCollectionAndProducts()
                    }
                }
            }
        }
    }

    fun queryForNotificationsCollections(
        collectionIds: List<String>,
        maxProducts: Int = NOTIFICATIONS_MAX_PRODUCTS,
        maxImages: Int = NOTIFICATIONS_MAX_IMAGES,
    ): Storefront.QueryRootQuery {
        val ids: List<ID> = ShopifyHelper.trimInputArrayToShopLimit(collectionIds).map { ID(it) }
        val requestLimit = ShopifyHelper.requestLimit(maxProducts)
        val requestImagesLimit = ShopifyHelper.requestLimit(maxImages)

        return ShopifyHelper.performQueryWithCountryContext {
            // Selects only the title and, for up to requestLimit products, up to
            // requestImagesLimit images each; with the defaults that is one product and one image
            // per collection.
            nodes(ids) { nodeQuery ->
                nodeQuery.onCollection { collectionQuery ->
                    collectionQuery.title().products({ arguments -> arguments.first(requestLimit) }) { productConnectionQuery ->
                        productConnectionQuery.edges { productEdgeQuery ->
                            productEdgeQuery.node { productQuery ->
                                productQuery.images({ arguments -> arguments.first(requestImagesLimit) }) { imageConnectionQuery ->
                                    imageConnectionQuery.fragmentForStandardProductImage()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun queryForCollectionsOnlyFromIDs(collectionsIds: List<String>, withImage: Boolean = false): Storefront.QueryRootQuery {
        val ids: List<ID> = ShopifyHelper.trimInputArrayToShopLimit(collectionsIds).map { ID(it) }
        return ShopifyHelper.performQueryWithCountryContext {
            nodes(ids) { nodeQuery ->
                nodeQuery.onCollection { collectionQuery ->
                    collectionQuery.fragmentForCollectionOnly().apply {
                        // apply keeps the selection returned by fragmentForCollectionOnly and adds
                        // the image url to it only when withImage is true; with false the query
                        // asks for just the collection-only fields.
                        if (withImage) {
                            image { imageQuery -> imageQuery.url() }
                        }
                    }
                }
            }
        }
    }
}
