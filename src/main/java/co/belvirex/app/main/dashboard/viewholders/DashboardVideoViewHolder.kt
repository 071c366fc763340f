/*
 * Binds a dashboard video block: it applies the size multiplier, points the video view at a
 * cache-proxy URL, builds an accessibility description from the destination, and sets up view and
 * click analytics. Playback is driven from outside through pause and resume. pause stops the
 * video, clears the prepared listener and returns the current position paired with a frame taken
 * at that position. resume takes such a pair, shows the frame as a placeholder, and waits for the
 * player to prepare. Once prepared, it seeks to the saved position, starts after the seek
 * completes, and loops.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.DashboardBlock
import co.belvirex.app.main.dashboard.DashboardBlockDestination
import co.belvirex.app.main.databinding.ItemDashboardVideoBinding
import co.belvirex.app.main.utils.helpers.VideoCacheHelper
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.datamodel.models.analytics.BlockAnalytics
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

class DashboardVideoViewHolder(
    val itemsClickListener: ItemsClickListener,
    parent: ViewGroup,
) : DashboardBlockViewHolder(
    parent,
    R.layout.item_dashboard_video
) {
    private val binding = ItemDashboardVideoBinding.bind(itemView)

    override fun onBlockChange(block: DashboardBlock) {
        (block as? DashboardBlock.VideoBlock)?.let { videoBlock ->
            setupVideo(videoBlock, itemView.context)
            setupContentDescription(videoBlock)
            // One BlockAnalytics object is built per bind and shared by the view event and the
            // click handler.
            createBlockAnalytics(videoBlock).run {
                setupViewEvent(videoBlock.destination, this)
                setupClick(
                    itemsClickListener = itemsClickListener,
                    collectionViewSource = CollectionViewSource.dashboard_video_block,
                    productViewSource = ProductViewSource.dashboard_video_block,
                    blockAnalytics = this,
                    destination = videoBlock.destination
                )
            }
        }
    }

    private fun setupVideo(block: DashboardBlock.VideoBlock, context: Context) {
        binding.videoView.setMultiplier(block.multiplier)

        // Plays through the cache proxy, falling back to the original source when it is unavailable
        with(block.videoSource) {
            // A null source sets no path at all. If the proxy throws IllegalStateException, the
            // raw source URL is played instead.
            try {
                this?.let {
                    VideoCacheHelper.getProxy(context).getProxyUrl(this)
                }
            } catch (e: IllegalStateException) {
                this
            }?.let {
                binding.videoView.setVideoPath(it)
            }
        }
    }

    private fun setupContentDescription(block: DashboardBlock.VideoBlock) {
        // isScreenReaderFocusable exists only from API 28 (P), so older devices rely on
        // contentDescription alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            itemView.isScreenReaderFocusable = true
        }
        itemView.contentDescription = when (val destination = block.destination) {
            is DashboardBlockDestination.Collection -> {
                val collectionTitle = destination.collection.title
                // The collection title fills the placeholder in the formatted string resource.
                String.format(
                    ResourceRepository.getString(co.belvirex.app.R.string.main_a11y_video_block_collection_destination),
                    collectionTitle
                )
            }

            is DashboardBlockDestination.Product -> {
                ResourceRepository.getString(co.belvirex.app.R.string.main_a11y_video_block_product_destination)
            }

            is DashboardBlockDestination.Webpage -> {
                ResourceRepository.getString(co.belvirex.app.R.string.main_a11y_video_block_webpage_destination)
            }
            else -> {
                // Covers every other destination type, including a missing destination.
                ResourceRepository.getString(co.belvirex.app.R.string.main_a11y_video_block)
            }
        }
    }

    /**
     * position is adapterPosition at bind time turned into text, so it reads "-1" when the holder
     * has no adapter position. A null videoSource becomes an empty mediaIdentifier.
     */
    private fun createBlockAnalytics(block: DashboardBlock.VideoBlock): BlockAnalytics = BlockAnalytics(
        contentTitle = block.name,
        contentSource = block.destinationSource,
        position = adapterPosition.toString(),
        additionalInfo = block.multiblockName,
        mediaIdentifier = block.videoSource.orEmpty()
    )

    fun resume(positionWithFrame: Pair<Int, Bitmap?>) {
        with(positionWithFrame) {
            val currentPlaybackPosition = first
            val placeholderImage = second
            placeholderImage?.let {
                binding.videoPlaceholder.setImageBitmap(


                        it
                )
            }
            // Runs only when the player next prepares. The placeholder stays visible until the
            // first video frame is rendered, which hides the blank surface while the player seeks.
            binding.videoView.setOnPreparedListener { player ->
                binding.videoPlaceholder.visible()
                // Returning true marks the rendering-start event as handled. Every other info
                // event is passed on.
                player.setOnInfoListener { _, what, _ ->
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        binding.videoPlaceholder.gone()
                        true
                    } else {
                        false
                    }
                }
                // Starting is deferred until the seek finishes, so playback resumes at the saved
                // position rather than at zero.
                player.setOnSeekCompleteListener {
                    binding.videoView.start()
                }
                player.isLooping = true
                // Position is in milliseconds; for example, 12500 resumes 12.5 s into the clip.
                binding.videoView.seekTo(currentPlaybackPosition)
            }
        }
    }

    fun pause(): Pair<Int, Bitmap?> {
        return itemView.let {
            binding.videoView.pause()
            // Clearing the listener stops a later prepare from restarting playback before resume
            // sets it again.
            binding.videoView.setOnPreparedListener(null)
            // getCurrentPosition throws IllegalStateException when the player is in an invalid
            // state. In that case the saved position is 0.
            val position = try {
                binding.videoView.getCurrentPosition()
            } catch (exception: IllegalStateException) {
                0
            }
            position to getFrame(position, itemView.context)

        }
    }

    /**
     * Returns null when the block is not a VideoBlock, has no source, or the frame cannot be read.
     * It reads through the same proxy-or-raw URL choice as setupVideo.
     */
    private fun getFrame(position: Int, context: Context): Bitmap? = (block as? DashboardBlock.VideoBlock)?.videoSource?.let { videoSource ->
        with(videoSource) {
            try {
                VideoCacheHelper.getProxy(context).getProxyUrl(this)
            } catch (e: IllegalStateException) {
                this
            }.let {
                try {
                    // The retriever is released whether or not a frame is got.
                    MediaMetadataRetriever().run {
                        try {
                            setDataSource(context, Uri.parse(it))
                            // getFrameAtTime expects microseconds, hence the factor of 1000: 12500
                            // ms becomes 12,500,000 µs.
                            getFrameAtTime(position * 1000L)
                        } finally {
                            release()
                        }
                    }
                } catch (e: Exception) {
                    // Any failure, including from setDataSource, gives no frame, and resume then
                    // keeps the current placeholder image.
                    null
                }
            }
        }
    }
}
