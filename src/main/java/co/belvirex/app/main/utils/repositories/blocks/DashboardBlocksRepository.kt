/*
 * Supplies a dashboard tab with its block settings and the shop data those blocks display.
 * DashboardBlocksRepository reads the blocks from the app configuration and sends each fetch to a
 * collections, products or UGC data source; the defaults are the shared data-source objects, and
 * the interface lets callers supply another implementation. Most missing data becomes an empty
 * list, but getCollection throws when no collection is found.
 */
package co.belvirex.app.main.utils.repositories.blocks

import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.dataSources.shopify.collections.CollectionsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.dataSources.ugc.UGCDataSource
import co.belvirex.app.utils.dataSources.ugc.UGCDataSourceInterface
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.commerce.BelvirexCollectionWithImage
import co.belvirex.datamodel.models.remote.belvirex.SettingsBlock
import co.belvirex.datamodel.models.remote.belvirex.enums.DashboardBlockType
import co.belvirex.datamodel.models.ugc.UGCCategory
import com.shopify.buy3.Storefront

interface DashboardBlocksRepositoryInterface {
    /** False without the UGC feed integration: Shoppable Instagram blocks are then left out. */
    val isUGCEnabled: Boolean
    /**
     * In DashboardBlocksRepository, a name that matches no tab yields an empty list rather than an
     * error.
     */
    fun getAllKnownBlocks(multiBlockName: String?): List<SettingsBlock>
    suspend fun getCollectionsWithImages(collectionIds: List<String>): List<BelvirexCollectionWithImage>
    suspend fun getCollection(collectionId: Long): BelvirexCollection
    /**
     * In DashboardBlocksRepository, a null productLimit falls back to 12 products per collection.
     */
    suspend fun getCollectionsAndProducts(productLimit: Int?, collectionIds: List<Long>): List<Storefront.Collection>
    suspend fun getAlgoliaProducts(collection: BelvirexCollection): List<Storefront.Product>
    suspend fun getRecentlyViewed(): List<ProductWithVariantId>
    suspend fun getUGCImages(): List<UGCCategory>
}

/** A tab's blocks from the app settings, and the shop data they show. */
class DashboardBlocksRepository(
    private val belvirexConfiguration: BelvirexConfigurationInterface,
    private val collectionsDataSource: CollectionsDataSourceInterface = ShopifyCollectionsDataSource,
    private val productsDataSource: ProductsDataSourceInterface = ShopifyProductsDataSource,
    private val ugcDataSource: UGCDataSourceInterface = UGCDataSource,
) : DashboardBlocksRepositoryInterface {

    /**
     * The value is read from the data source on every access rather than stored.
     */
    override val isUGCEnabled: Boolean
        get() = ugcDataSource.isEnabled

    /** The blocks of the tab with that name, less those of a type the app does not know. */
    override fun getAllKnownBlocks(multiBlockName: String?): List<SettingsBlock> =
        belvirexConfiguration.getMultiBlocks().firstOrNull { it.name == multiBlockName }?.blocks.orEmpty()
            .filter { it.type != DashboardBlockType.UNKNOWN }

    /**
     * An empty id list returns at once, without calling the data source. A null result from the
     * data source becomes an empty list.
     */
    override suspend fun getCollectionsWithImages(collectionIds: List<String>): List<BelvirexCollectionWithImage> =
        if (collectionIds.isEmpty()) emptyList() else collectionsDataSource.findCollectionsAndImagesByIds(collectionIds).orEmpty()

    /**
     * The numeric id is converted with RawIdHelper.toCollectionId before the lookup. A null result
     * throws NoSuchElementException, whose message includes that number.
     */
    override suspend fun getCollection(collectionId: Long): BelvirexCollection =
        collectionsDataSource.findCollectionById(RawIdHelper.toCollectionId(collectionId))
            ?: throw NoSuchElementException("collection $collectionId")

    /**
     * A null limit uses DEFAULT_PRODUCT_LIMIT. A null result becomes an empty list, so callers
     * never receive null.
     */
    override suspend fun getCollectionsAndProducts(productLimit: Int?, collectionIds: List<Long>): List<Storefront.Collection> =
        collectionsDataSource.getCollectionsWithProducts(collectionIds, productLimit ?: DEFAULT_PRODUCT_LIMIT).orEmpty()

    /** The collection's products in the shop's order (the Algolia sort source is not in the app). */
    override suspend fun getAlgoliaProducts(collection: BelvirexCollection): List<Storefront.Product> =
        collectionsDataSource.findProductsByCollectionId(collection.id, DEFAULT_PRODUCT_LIMIT)

    /** The recently viewed products still in the shop, newest first. */
    override suspend fun getRecentlyViewed(): List<ProductWithVariantId> {
        val items = RecentlyViewedRepository.getRecentlyViewedItems()
        // An empty history returns early, without a shop query.
        if (items.isEmpty()) return emptyList()
        // Items without a productId are skipped. The remaining ids are converted for one batched
        // lookup, and the results are keyed by raw id so they match each item's productId.
        val products = productsDataSource.findProductsById(items.mapNotNull { it.productId }.map(RawIdHelper::toProductId))
            .associateBy { RawIdHelper.rawId(it) }
        // Walking the items rather than the fetched products keeps the history's order. For
        // example, with items A, B and C where the shop no longer returns B, the result is A then
        // C. Each entry gets a null variant id.
        return items.mapNotNull { item -> products[item.productId]?.let { ProductWithVariantId(it, null) } }
    }

    override suspend fun getUGCImages(): List<UGCCategory> = ugcDataSource.getCategories()

    private companion object {
        // Used when getCollectionsAndProducts gets no limit, and for every fetch of a collection's
        // products by collection id.
        const val DEFAULT_PRODUCT_LIMIT = 12
    }
}
