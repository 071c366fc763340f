/*
 * Declares the suspend lookups a collections data source offers. Some return mapped
 * BelvirexCollection results found by ids, handle or single id. Others return raw Storefront
 * collections and products for product listings and notifications. Callers must run inside a
 * coroutine.
 */
package co.belvirex.app.utils.dataSources.shopify.collections

import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.commerce.BelvirexCollectionWithImage

import com.shopify.buy3.Storefront

interface CollectionsDataSourceInterface {// region Collections

    // Return Collection Data
    suspend fun findCollectionsByIds(collectionIds: List<String>): List<BelvirexCollection>?
    // Return Collection and Image Data
    suspend fun findCollectionsAndImagesByIds(collectionIds: List<String>): List<BelvirexCollectionWithImage>?

    @Throws(FailedToFindDataException.FailedToFindCollectionException::class)
    suspend fun findCollectionByHandle(collectionHandle: String): BelvirexCollection?
    suspend fun findCollectionById(collectionId: String): BelvirexCollection?
    @Throws(FailedToFindDataException.FailedToFindCollectionException::class)
    suspend fun findProductsByCollectionId(collectionId: String, limit: Int, requiredMetafields: List<Metafield>? = null): List<Storefront.Product>
    /**
     * Takes numeric Long ids, unlike the String ids of the other methods, and a nullable limit
     * that defaults to 3.
     */
    suspend fun getCollectionsWithProducts(collectionIds: List<Long>, limit: Int? = 3) : List<Storefront.Collection>?
    suspend fun getCollectionsForNotifications(collectionIds: List<String>): List<Storefront.Collection>?
    suspend fun getAllCollectionsWithProducts(): List<Storefront.Collection>?

    //endregion
}
