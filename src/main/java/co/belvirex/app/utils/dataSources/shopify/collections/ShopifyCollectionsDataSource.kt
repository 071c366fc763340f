package co.belvirex.app.utils.dataSources.shopify.collections

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.toBelvirexCollection
import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.commerce.BelvirexCollectionWithImage

import com.shopify.buy3.Storefront

object ShopifyCollectionsDataSource: CollectionsDataSourceInterface {

    /** Gets all collections for the store. */
    override suspend fun getAllCollectionsWithProducts(): List<Storefront.Collection> {
        val query = CollectionQueries.queryForCollectionsWithProducts()

        // Null collections or edges throw rather than returning an empty list, while null nodes
        // inside edges are dropped.
        return ShopifyHelper.performQuery(query).collections?.edges?.mapNotNull { it.node }
            ?: throw FailedToFindDataException.FailedToFindCollectionException()
    }

    /** Gets only the Collections that are needed for notifications.*/
    override suspend fun getCollectionsForNotifications(collectionIds: List<String>): List<Storefront.Collection> {
        // Turn the gid that has already been parsed into a plain long, back into a gid for storefront consumption
        val collectionGids = collectionIds.map { RawIdHelper.toCollectionId(it) }
        val query = CollectionQueries.queryForNotificationsCollections(collectionGids)

        val response = ShopifyHelper.performQuery(query)
        // Ids with no matching collection, or resolving to another node type, are dropped, so the
        // result can be shorter than the input and its order follows the response.
        return response.nodes.filterIsInstance<Storefront.Collection>()
    }

    /** Gets the specified collections with included products */
    override suspend fun getCollectionsWithProducts(collectionIds: List<Long>, limit: Int?): List<Storefront.Collection> {
        // Turn the gid that has already been parsed into a plain long, back into a gid for storefront consumption
        val collectionGids = collectionIds.map { RawIdHelper.toCollectionId(it) }
        // With no limit given, each collection is fetched with at most 3 products.
        val query = CollectionQueries.queryForCollectionsWithProducts(collectionGids, limit ?: 3)

        val response = ShopifyHelper.performQuery(query)
        return response.nodes.filterIsInstance<Storefront.Collection>()
    }

    /** Only gets collection data */
    override suspend fun findCollectionById(collectionId: String): BelvirexCollection {
        val query = CollectionQueries.queryForCollectionOnlyById(collectionId)

        val response = ShopifyHelper.performQuery(query)
        // A missing node or one of another type both throw, carrying the requested id in the
        // exception.
        return (response.node as? Storefront.Collection)?.toBelvirexCollection()
            ?: throw FailedToFindDataException.FailedToFindCollectionException(collectionId)
    }

    /** Gets the given collections (only data, not products) */
    override suspend fun findCollectionsByIds(collectionIds: List<String>): List<BelvirexCollection> {
        // Turn the gid that has already been parsed into a plain long, back into a gid for storefront consumption
        val collectionGids = collectionIds.map { RawIdHelper.toCollectionId(it) }
        val query = CollectionQueries.queryForCollectionsOnlyFromIDs(collectionGids)

        val response = ShopifyHelper.performQuery(query)
        // Nodes that are missing or not collections are skipped, so callers get fewer items rather
        // than an error for unknown ids.
        return response.nodes.mapNotNull { node ->
            (node as? Storefront.Collection)?.toBelvirexCollection()
        }
    }

    /** Gets the given collections (only data, not products, PLUS collection images) */
    override suspend fun findCollectionsAndImagesByIds(collectionIds: List<String>): List<BelvirexCollectionWithImage> {
        // Turn the gid that has already been parsed into a plain long, back into a gid for storefront consumption
        val collectionGids = collectionIds.map { RawIdHelper.toCollectionId(it) }
        // Passing true asks the query to include image data for each collection.
        val query = CollectionQueries.queryForCollectionsOnlyFromIDs(collectionGids, true)

        val response = ShopifyHelper.performQuery(query)
        return response.nodes.mapNotNull { node ->
            (node as? Storefront.Collection)?.let { collection ->
                BelvirexCollectionWithImage(collection.toBelvirexCollection(), collection.image?.url)
            }
        }
    }

    override suspend fun findCollectionByHandle(collectionHandle: String): BelvirexCollection {
        val query = CollectionQueries.queryForCollectionOnlyByHandle(collectionHandle)

        val response = ShopifyHelper.performQuery(query)
        // Lookup by handle throws with the handle itself when no collection matches.
        return response.collection?.toBelvirexCollection()
            ?: throw FailedToFindDataException.FailedToFindCollectionException(collectionHandle)
    }

    override suspend fun findProductsByCollectionId(collectionId: String, limit: Int, requiredMetafields: List<Metafield>?): List<Storefront.Product> {
        // The id is converted to a collection gid here, so callers pass the plain id form.
        val query = CollectionQueries.queryForCollectionWithProducts(
            RawIdHelper.toCollectionId(collectionId),
            limit,
            requiredMetafields
        )

        val response = ShopifyHelper.performQuery(query)
        // A collection found but with no products connection also throws, not an empty list; items
        // inside edges are taken as they are, not filtered for null.
        return (response.node as? Storefront.Collection)?.products?.edges?.map { it.node }
            ?: throw FailedToFindDataException.FailedToFindCollectionException(collectionId)
    }
}
