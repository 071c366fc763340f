package co.belvirex.app.utils.helpers

import androidx.lifecycle.MutableLiveData

import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Manages asynchronously retrieved data and combines it into a single LiveData object. Useful for
 * pages with many blocks which need to retrieving data asynchronously.
 */
abstract class BlocksStateUpdater<Payload, State, Block>(
        private val uiContext: CoroutineContext = Dispatchers.Main,
        private val ioDispatcher: CoroutineContext = Dispatchers.IO,
        private val logger: LogInterface = Logger
) : CoroutineScope {

    /**
     * Unique coroutine context for each BlocksState object
     */
    private val job = SupervisorJob()
    /**
     * The SupervisorJob means one failed payload does not cancel the others, and detach cancels
     * them all.
     */
    override val coroutineContext: CoroutineContext
        get() = uiContext + job

    /**
     * Holds the existing state of blocks and the ready to post updates data
     */
    internal var blocksStateLiveData: MutableLiveData<State>? = null

    /**
     * Holds async calls until they are ready to be posted. Pulls in first by first out on each
     * post. This ensures blocks do not jump around unexpectedly.
     */
    var payloadQueue: MutableList<Deferred<Payload>> = mutableListOf()

    /**
     * Reference to blocks
     */
    internal var blocks: List<Block> = mutableListOf()

    /**
     * The posting coroutine started last, which the next one waits for
     */
    private var lastPost: Job? = null

    /**
     * Clears the LiveData, so payloads queued after this wait until beginSync attaches again.
     */
    fun detach() {
        job.cancelChildren()
        blocksStateLiveData = null
    }

    /**
     * Starts the work at once on ioDispatcher; the result is posted only once a LiveData is
     * attached.
     */
    fun addToQueue(suspending: suspend () -> Payload) {
        payloadQueue.add(async(ioDispatcher) { suspending() })
        if (readyToPostUpdates()) {
            processAndPostUpdates()
        }
    }

    protected fun beginSync(blocks: List<Block>, initialPayload: State, blocksStateLiveData: MutableLiveData<State>) {
        this.blocks = blocks
        this.blocksStateLiveData = blocksStateLiveData
        // The initial state is posted before queued payloads, so their updates apply on top of it.
        this.blocksStateLiveData?.value = initialPayload
        processAndPostUpdates()
    }

    private fun readyToPostUpdates(): Boolean = blocksStateLiveData != null

    /**
     * Posting coroutines are started in queue order on uiContext, and each one posts after the one
     * before it, once its own await completes.
     */
    private fun processAndPostUpdates() {
        while (payloadQueue.isNotEmpty()) {
            val contentToPostJob: Deferred<Payload> = payloadQueue.first()
            val previousPost = lastPost
            lastPost = launch {
                try {
                    previousPost?.join()
                    val payload = contentToPostJob.await()
                    blocksStateLiveData?.value = updateState(payload, blocks)
                } catch (e: Exception) {
                    // A failed payload is only logged, and the state before it stays in place.
                    logger.logWarning(javaClass.simpleName, logErrorMsg)
                }
            }
            payloadQueue.remove(contentToPostJob)
        }
    }

    /**
     * Abstract functions
     */
    abstract val logErrorMsg: String
    protected abstract fun updateState(payload: Payload, blocks: List<Block>): State
}
