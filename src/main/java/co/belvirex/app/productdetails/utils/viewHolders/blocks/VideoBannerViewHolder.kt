/*
 * Binds a VideoBannerViewItem: it sizes the row by its ratio multiplier and loads the thumbnail.
 * It then sets the video URI with a prepared listener that loops, mutes and hides the thumbnail.
 * Playback follows AttachedToWindowListener's attach and detach, not the bind.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.net.Uri
import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockVideoBannerBinding
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.VideoBannerViewItem
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonui.listeners.AttachedToWindowListener

/**
 * A silent looping video: its thumbnail shows until the video is ready. It plays while on screen.
 */
class VideoBannerViewHolder(parent: ViewGroup) :
    PDPBlockViewHolder(parent, R.layout.item_block_video_banner), AttachedToWindowListener {

    private val binding = ItemBlockVideoBannerBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        val video = block as? VideoBannerViewItem ?: return
        with(binding) {
            root.setMultiplier(video.ratioMultiplier)
            thumbnail.setUrlWithOwner(itemView.context, video.thumbnailSource)
            // The listener is registered before setVideoURI, so it is in place when preparation
            // finishes.
            videoView.setOnPreparedListener { player ->
                player.isLooping = true
                player.setVolume(0f, 0f)
                thumbnail.gone()
            }
            videoView.setVideoURI(Uri.parse(video.source))
        }
    }

    override fun attach() {
        binding.videoView.start()
    }

    /**
     * Pauses rather than stops, so VideoView keeps its position for the next attach.
     */
    override fun detach() {
        binding.videoView.pause()
    }
}
