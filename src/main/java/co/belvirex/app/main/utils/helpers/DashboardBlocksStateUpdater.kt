/*
 * Load tasks may be queued before or after beginSync. Tasks queued early wait in the unlimited
 * channel until the single consumer coroutine starts reading them. The consumer keeps the block
 * list in a local variable and replaces it with a fresh copy for every merged payload. indexOf
 * finds which block a payload targets, and apply builds that block's new version. detach closes
 * the channel and cancels the scope, so no further tasks run or publish.
 */
package co.belvirex.app.main.utils.helpers

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.main.dashboard.DashboardBlock
import co.belvirex.app.main.utils.pokos.DashboardBlocksState
import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload
import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload.BlockDestinationLoaded
import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload.CollectionAndProductsLoaded
import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload.CollectionsWithImagesLoaded
import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload.MultiplierChanged
import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload.RecentlyViewedLoaded
import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload.UGCImagesLoaded
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs the queued block loads one after the other, in the order queued, once [beginSync] has the
 * blocks, and writes each result into the blocks state on the main thread. A failed load is
 * logged and leaves its block as it was.
 */
class DashboardBlocksStateUpdater(private val logger: LogInterface = Logger) {

    /**
     * With SupervisorJob, one failed child does not cancel the whole scope. Tasks run on IO, and
     * each LiveData write switches to Main.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Unlimited capacity means trySend only fails after detach has closed the channel. In that
     * case the task is dropped without an error.
     */
    private val queue = Channel<suspend () -> DashboardBlocksPayload>(Channel.UNLIMITED)

    fun addToQueue(task: suspend () -> DashboardBlocksPayload) {
        queue.trySend(task)
    }

    fun beginSync(blocks: List<DashboardBlock>, liveData: MutableLiveData<DashboardBlocksState>) {
        scope.launch {
            // The caller's list is copied, so later changes to it do not alter the published
            // states.
            var current = blocks.toList()
            // Publishing before reading any task lets the tab draw every block first. withContext
            // returns only after the value is set.
            withContext(Dispatchers.Main) { liveData.value = DashboardBlocksState(current) }
            // Iterating the channel suspends while it is empty and ends only when the channel is
            // closed or the scope is cancelled.
            for (task in queue) {
                val payload = try {
                    task()
                } catch (e: Exception) {
                    logger.logError(TAG, "failed block load", e)
                    // Skips to the next task, so current stays as it was and no state is published
                    // for the failed load.
                    continue
                }
                // A payload whose target is not found is dropped without publishing anything.
                val index = indexOf(payload, current) ?: continue
                // Only one element is replaced, in a new list. For example, with 3 blocks and
                // index 1, blocks 0 and 2 remain the same objects and slot 1 holds the merged
                // copy.
                current = current.toMutableList().apply { this[index] = apply(payload, this[index]) }
                // The state carries the index and payload so an observer can refresh just that
                // block.
                val state = DashboardBlocksState(current, index, payload)
                // Because each write is awaited before the next task runs, states are published in
                // the order the tasks ran.
                withContext(Dispatchers.Main) { liveData.value = state }
            }
        }
    }

    /**
     * Closing the channel first makes later addToQueue calls fail quietly. Cancelling the scope
     * then stops the loop at its next suspension point.
     */
    fun detach() {
        queue.close()
        scope.cancel()
    }

    /**
     * A MultiplierChanged with no CustomBlock of that id gives -1 from indexOfFirst. takeIf then
     * turns -1, or any index outside the list, into null.
     */
    private fun indexOf(payload: DashboardBlocksPayload, blocks: List<DashboardBlock>): Int? = when (payload) {
        is BlockDestinationLoaded -> payload.index
        is CollectionAndProductsLoaded -> payload.index
        is CollectionsWithImagesLoaded -> payload.index
        is RecentlyViewedLoaded -> payload.index
        is UGCImagesLoaded -> payload.index
        is MultiplierChanged -> blocks.indexOfFirst { (it as? DashboardBlock.CustomBlock)?.blockId == payload.blockId }
    }?.takeIf { it in blocks.indices }

    /**
     * A payload that meets a block of another type returns the block unchanged. The caller still
     * publishes a state for that index.
     */
    private fun apply(payload: DashboardBlocksPayload, block: DashboardBlock): DashboardBlock = when (payload) {
        is BlockDestinationLoaded -> when (block) {
            is DashboardBlock.ImageBannerBlock -> block.copy(destination = payload.blockDestination)
            is DashboardBlock.VideoBlock -> block.copy(destination = payload.blockDestination)
            else -> block
        }
        is CollectionAndProductsLoaded -> when (block) {
            is DashboardBlock.FeaturedProductsGridBlock -> block.copy(collection = payload.collection, products = payload.products)
            is DashboardBlock.SingleCollectionCardBlock -> block.copy(collection = payload.collection, products = payload.products)
            is DashboardBlock.SingleCollectionCarouselBlock -> block.copy(collection = payload.collection, products = payload.products)
            else -> block
        }
        is CollectionsWithImagesLoaded -> when (block) {
            is DashboardBlock.CollectionsCarouselBlock -> block.copy(collectionImages = payload.collectionsWithImages)
            is DashboardBlock.MultiCollectionBlock -> block.copy(collectionImages = payload.collectionsWithImages)
            else -> block
        }
        is RecentlyViewedLoaded -> (block as? DashboardBlock.RecentlyViewedBlock)?.copy(images = payload.products) ?: block
        is UGCImagesLoaded -> (block as? DashboardBlock.ShoppableInstagramBlock)?.copy(categories = payload.categories) ?: block
        is MultiplierChanged -> (block as? DashboardBlock.CustomBlock)?.copy(multiplier = payload.multiplier) ?: block
    }

    private companion object {
        const val TAG = "DashboardBlocksStateUpdater"
    }
}
