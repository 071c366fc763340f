/*
 * Turns a dashboard's settings blocks into view blocks, most of them placeholders with empty lists
 * or null collections and destinations, and for many block types queues a suspending loader on the
 * shared state updater. Each loader returns a payload tagged with the block's position in the
 * filtered list, so it can later fill in the matching entry of the list that map returns. Callers
 * map first, then pass the resulting list and a LiveData to beginSync, which forwards both to the
 * same updater that holds the queue. cancelAsyncRequests detaches that updater.
 */
package co.belvirex.app.main.utils.helpers

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.main.dashboard.DashboardBlock
import co.belvirex.app.main.dashboard.DashboardBlockDestination
import co.belvirex.app.main.utils.pokos.DashboardBlocksState
import co.belvirex.app.main.utils.repositories.blocks.DashboardBlocksRepository
import co.belvirex.app.main.utils.repositories.blocks.DashboardBlocksRepositoryInterface
import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload
import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload.BlockDestinationLoaded
import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload.CollectionAndProductsLoaded
import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload.CollectionsWithImagesLoaded
import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload.RecentlyViewedLoaded
import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload.UGCImagesLoaded
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.dataSources.barcodescanner.BarcodeScannerDataSourceInterface
import co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer.AlgoliaInitializerDataSource
import co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer.AlgoliaInitializerDataSourceInterface
import co.belvirex.app.utils.extensions.shopify.getProductsItems
import co.belvirex.app.utils.extensions.shopify.toBelvirexCollection
import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolder
import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolderInterface
import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.app.utils.usecases.customblock.GetVariablesUseCase
import co.belvirex.datamodel.models.remote.belvirex.SettingsBlock
import co.belvirex.datamodel.models.remote.belvirex.enums.ActionEnum
import co.belvirex.datamodel.models.remote.belvirex.enums.DashboardBlockType
import co.belvirex.utilities.extensions.kotlin.orFalse
import javax.inject.Inject

/** Maps the known [SettingsBlock]s into [DashboardBlock]s and queues their asynchronous data loads. */

class DashboardBlocksViewMapper @Inject constructor(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val dashboardBlocksStateUpdater: DashboardBlocksStateUpdater = DashboardBlocksStateUpdater(),
    private val countdownTimerStateHolder: CountdownTimerStateHolderInterface = CountdownTimerStateHolder(true),
    private val algoliaInitializerDataSource: AlgoliaInitializerDataSourceInterface = AlgoliaInitializerDataSource,
    internal val dashboardBlocksRepository: DashboardBlocksRepositoryInterface = DashboardBlocksRepository(belvirexConfiguration),
    belvirexBaseApplication: BelvirexBaseApplication = BelvirexBaseApplication.instance,
    private val getVariablesUseCase: GetVariablesUseCase = GetVariablesUseCase(),
) {

    /**
     * Both search dependencies are read once from the application's search feature when the mapper
     * is built; only the search bar block uses them.
     */
    private val photoSearchRepository: PhotoSearchRepositoryInterface = belvirexBaseApplication.searchFeature.photoSearchRepository
    private val barcodeScannerDataSource: BarcodeScannerDataSourceInterface = belvirexBaseApplication.searchFeature.barcodeScannerDataSource

    /**
     * blockIndex comes from mapIndexed over the already filtered list, so a dropped block shifts
     * later indexes. For example, [BANNER, expired COUNTDOWN_TIMER, VIDEO] filters to two blocks,
     * and VIDEO gets index 1. Unhandled types still take a slot as DashboardBlock.Unknown, so
     * queued payload indexes stay aligned with the returned list.
     */
    suspend fun map(multiBlockName: String?): List<DashboardBlock> {
        val blocks = dashboardBlocksRepository.getAllKnownBlocks(multiBlockName).filter(::shouldIncludeBlock)
        return blocks.mapIndexed { blockIndex, block ->
            when (block.type) {
                DashboardBlockType.COLLECTIONS_CAROUSEL -> processCollectionsCarousel(block, blockIndex)
                DashboardBlockType.FEATURED_PRODUCTS_GRID -> processFeaturedProductsGrid(block, blockIndex)
                // The multi-block name is the display title for banners and videos; a null name
                // becomes an empty string.
                DashboardBlockType.BANNER -> processImageBannerBlock(block, multiBlockName, blockIndex)
                DashboardBlockType.MULTI_COLLECTIONS_CIRCLES -> processMultiCollectionCircles(block, blockIndex)
                DashboardBlockType.SINGLE_COLLECTION_CARD -> processSingleCollectionCard(block, blockIndex)
                DashboardBlockType.VIDEO -> processVideo(block, multiBlockName, blockIndex)
                DashboardBlockType.WEBVIEW -> processWebview(block)
                DashboardBlockType.CUSTOM -> processCustomBlock(block)
                DashboardBlockType.COUNTDOWN_TIMER -> processCountdownTimerBlock(block)
                DashboardBlockType.RECENTLY_VIEWED -> processRecentlyViewedBlock(blockIndex)
                DashboardBlockType.SHOPPABLE_INSTAGRAM -> processUGCBlock(blockIndex)
                DashboardBlockType.SEARCH_BAR -> processSearchBarBlock()
                DashboardBlockType.SINGLE_COLLECTION_CAROUSEL -> processSingleCollectionCarousel(block, blockIndex)
                else -> DashboardBlock.Unknown
            }
        }
    }

    /**
     * Delegates to the updater's detach, which is the same object that receives every queued
     * loader.
     */
    fun cancelAsyncRequests() = dashboardBlocksStateUpdater.detach()

    fun beginSync(blocks: List<DashboardBlock>, dashboardBlocksLiveData: MutableLiveData<DashboardBlocksState>) =
        dashboardBlocksStateUpdater.beginSync(blocks, dashboardBlocksLiveData)

    /**
     * Decides which repository blocks reach the mapping step; blocks of any type not listed here
     * are always kept.
     */
    private fun shouldIncludeBlock(block: SettingsBlock): Boolean =
        when (block.type) {
            DashboardBlockType.CUSTOM -> isCustomBlockEnabled()
            // A timer is kept only when remaining time can be computed and is not all zero; a null
            // result drops the block.
            DashboardBlockType.COUNTDOWN_TIMER -> buildCountdownTimerBlockData(block)?.run { !timeIsOver() } ?: false
            DashboardBlockType.SHOPPABLE_INSTAGRAM -> dashboardBlocksRepository.isUGCEnabled
            else -> true
        }

    /**
     * Exposes the updater's queue so loads added from outside join the same queue as the ones this
     * mapper adds.
     */
    fun addToQueue(suspending: suspend () -> DashboardBlocksPayload) {
        dashboardBlocksStateUpdater.addToQueue(suspending)
    }

    /**
     * collectionImages stays empty until a CollectionsWithImagesLoaded payload for this index
     * arrives; a null overlays flag gives showTitles false.
     */
    private suspend fun processCollectionsCarousel(block: SettingsBlock, index: Int): DashboardBlock.CollectionsCarouselBlock {
        loadCollections(block, index)
        return DashboardBlock.CollectionsCarouselBlock(
            collectionImages = emptyList(),
            showTitles = block.overlays.orFalse(),
        )
    }

    private suspend fun processFeaturedProductsGrid(block: SettingsBlock, index: Int): DashboardBlock.FeaturedProductsGridBlock {
        loadCollectionAndProducts(block, index)
        return DashboardBlock.FeaturedProductsGridBlock(
            collection = null,
            products = emptyList(),
        )
    }

    /**
     * multiplier defaults to 1f when unset, and destination stays null until the queued
     * BlockDestinationLoaded payload supplies it.
     */
    private suspend fun processImageBannerBlock(block: SettingsBlock, multiBlockName: String?, index: Int): DashboardBlock.ImageBannerBlock {
        enqueueBlockDestination(block, index)
        return DashboardBlock.ImageBannerBlock(
            titleToDisplay = multiBlockName.orEmpty(),
            imageUrl = block.imageSrc,
            multiplier = block.multiplier ?: 1f,
            destination = null,
        )
    }

    private suspend fun processMultiCollectionCircles(block: SettingsBlock, index: Int): DashboardBlock.MultiCollectionBlock {
        loadCollections(block, index)
        return DashboardBlock.MultiCollectionBlock(
            collectionImages = emptyList(),
            hideTitles = block.hideTitles.orFalse(),
        )
    }

    private suspend fun processSingleCollectionCard(block: SettingsBlock, index: Int): DashboardBlock.SingleCollectionCardBlock {
        loadCollectionAndProducts(block, index)
        return DashboardBlock.SingleCollectionCardBlock(
            collection = null,
            products = emptyList(),
        )
    }

    private suspend fun processVideo(block: SettingsBlock, multiBlockName: String?, index: Int): DashboardBlock.VideoBlock {
        enqueueBlockDestination(block, index)
        return DashboardBlock.VideoBlock(
            titleToDisplay = multiBlockName.orEmpty(),
            multiplier = block.multiplier ?: 1f,
            destination = null,
            videoSource = block.videoSource,
        )
    }

    /**
     * Webview, custom, countdown timer and search bar blocks are built fully here and queue no
     * load.
     */
    private fun processWebview(block: SettingsBlock): DashboardBlock.WebviewBlock =
        DashboardBlock.WebviewBlock(
            webviewUrl = block.webviewUrl,
        )

    /**
     * A null id becomes an empty blockId; variables are taken from the use case at mapping time.
     */
    private fun processCustomBlock(block: SettingsBlock): DashboardBlock.CustomBlock =
        DashboardBlock.CustomBlock(
            blockId = block.id.orEmpty(),
            multiplier = block.multiplier ?: 1f,
            source = block.source,
            variables = getVariablesUseCase(),
        )

    /**
     * The remaining time is computed again here, separately from the call made while filtering.
     */
    private fun processCountdownTimerBlock(block: SettingsBlock): DashboardBlock.CountdownTimerBlock =
        DashboardBlock.CountdownTimerBlock(
            title = block.title.orEmpty(),
            data = buildCountdownTimerBlockData(block),
        )

    /**
     * The queued lambda captures blockIndex, so the recently viewed result is routed back to this
     * block's slot.
     */
    private fun processRecentlyViewedBlock(blockIndex: Int): DashboardBlock.RecentlyViewedBlock {
        dashboardBlocksStateUpdater.addToQueue {
            RecentlyViewedLoaded(dashboardBlocksRepository.getRecentlyViewed(), blockIndex)
        }
        return DashboardBlock.RecentlyViewedBlock(images = emptyList())
    }

    private fun processUGCBlock(blockIndex: Int): DashboardBlock.ShoppableInstagramBlock {
        dashboardBlocksStateUpdater.addToQueue {
            UGCImagesLoaded(dashboardBlocksRepository.getUGCImages(), blockIndex)
        }
        return DashboardBlock.ShoppableInstagramBlock(categories = emptyList())
    }

    /**
     * Both button flags reflect the data sources' state at mapping time only.
     */
    private fun processSearchBarBlock(): DashboardBlock.SearchBarBlock =
        DashboardBlock.SearchBarBlock(
            showScanButton = barcodeScannerDataSource.isEnabled,
            showPhotoSearchButton = photoSearchRepository.isEnabled
        )

    /**
     * isVendorEnabled falls back to false if the settings, theme options or flag are null.
     */
    private suspend fun processSingleCollectionCarousel(block: SettingsBlock, index: Int): DashboardBlock.SingleCollectionCarouselBlock {
        loadCollectionAndProducts(block, index)
        return DashboardBlock.SingleCollectionCarouselBlock(
            collection = null,
            products = emptyList(),
            isVendorEnabled = belvirexConfiguration.settings?.themeOptions?.isVendorEnabled.orFalse(),
            imageFill = block.imageFill,
        )
    }

    /**
     * The destination is resolved inside the queued loader, so the collection fetch for COLLECTION
     * runs later, not during map.
     */
    private suspend fun enqueueBlockDestination(block: SettingsBlock, index: Int) {
        dashboardBlocksStateUpdater.addToQueue {
            val destination = when (block.action) {
                // PRODUCT uses only the first product id and COLLECTION only the first collection
                // id; an empty list gives null here.
                ActionEnum.PRODUCT -> block.productIds.firstOrNull()?.let {
                    DashboardBlockDestination.Product(it)
                }
                ActionEnum.COLLECTION -> block.collections?.firstOrNull()?.let {
                    DashboardBlockDestination.Collection(dashboardBlocksRepository.getCollection(it))
                }
                // WEB_PAGE uses the block's destination as is; a null destination gives null.
                ActionEnum.WEB_PAGE -> block.destination?.let {
                    DashboardBlockDestination.Webpage(it)
                }
                else -> DashboardBlockDestination.Static
            }
            // A null from any branch becomes Static, so every payload carries a destination.
            BlockDestinationLoaded(
                blockDestination = destination ?: DashboardBlockDestination.Static,
                index = index,
            )
        }
    }

    /**
     * A null collection list still queues a load with no ids; ids are converted to strings for the
     * repository call.
     */
    private suspend fun loadCollections(block: SettingsBlock, index: Int) {
        dashboardBlocksStateUpdater.addToQueue {
            val collectionIds = block.collections.orEmpty().map { it.toString() }
            CollectionsWithImagesLoaded(dashboardBlocksRepository.getCollectionsWithImages(collectionIds), index)
        }
    }

    /**
     * Only the first collection is used, and a block with no collections queues nothing, leaving
     * its placeholder with a null collection.
     */
    private suspend fun loadCollectionAndProducts(block: SettingsBlock, index: Int) {
        block.collections?.firstOrNull()?.let { collectionId ->
            dashboardBlocksStateUpdater.addToQueue {
                // The Algolia check runs when the queued loader runs, not while mapping.
                if (!algoliaInitializerDataSource.isAlgoliaSortEnabled()) {
                    // The product count is capped by productLimit, and the first returned
                    // collection supplies both the collection and its products.
                    val collectionAndProducts = dashboardBlocksRepository.getCollectionsAndProducts(
                        productLimit = block.productLimit(),
                        collectionIds = listOf(collectionId),
                    )
                    val collection = collectionAndProducts.first()
                    val products = collection.getProductsItems()
                    CollectionAndProductsLoaded(collection.toBelvirexCollection(), products, index)
                } else {
                    // This path fetches the collection first and then its products through
                    // Algolia; productLimit is not applied here.
                    val sfCollection = dashboardBlocksRepository.getCollection(collectionId)
                    val algoliaProducts = dashboardBlocksRepository.getAlgoliaProducts(sfCollection)
                    CollectionAndProductsLoaded(sfCollection, algoliaProducts, index)
                }
            }
        }
    }

    /**
     * Caps itemCount at 12: 20 gives 12, 5 gives 5, and null stays null, passing no limit to the
     * repository.
     */
    private fun SettingsBlock.productLimit(): Int? = itemCount?.let {
        if (it > 12) 12 else it
    }

    /**
     * Delegates to the countdown state holder, which by default is built with true.
     */
    private fun buildCountdownTimerBlockData(countdownTimerBlock: SettingsBlock): CountdownTimerData? =
        countdownTimerStateHolder.calculateRemainingTime(countdownTimerBlock.countdownDate)

    /**
     * True only when days, hours, minutes and seconds are all zero; 0d 0h 0m 1s still counts as
     * running.
     */
    private fun CountdownTimerData.timeIsOver(): Boolean =
        days.value == 0L &&
                hours.value == 0L &&
                minutes.value == 0L &&
                seconds.value == 0L

    /**
     * Custom blocks depend on the app access flag; a missing app, access or flag gives false,
     * which drops every CUSTOM block.
     */
    private fun isCustomBlockEnabled(): Boolean =
        belvirexConfiguration.app?.access?.customBlocksPhase1.orFalse()
}
