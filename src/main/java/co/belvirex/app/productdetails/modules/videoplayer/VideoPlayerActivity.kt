/*
 * Keeps an ExoPlayer only between onStart and onStop. onStart builds the player, binds it to the
 * view and seeks to the stored position; onStop records the position and releases the player. The
 * position also goes into the saved state, so playback resumes where it was after the activity is
 * recreated.
 */
package co.belvirex.app.productdetails.modules.videoplayer

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.productdetails.databinding.ActivityVideoPlayerBinding
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * Plays a product video from its URL (AddressableActivities.VIDEO_PLAYER_ACTIVITY, extra
 * "videoUrl") with ExoPlayer's standard controls; the player lives while the screen is started.
 */
class VideoPlayerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityVideoPlayerBinding
    private var player: SimpleExoPlayer? = null
    /**
     * Playback position in milliseconds, carried from onStop to the next onStart and across
     * recreation.
     */
    private var position = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        position = savedInstanceState?.getLong(POSITION) ?: 0L
    }

    override fun onStart() {
        super.onStart()
        // The extra is read in onStart, so a missing URL closes the screen before any player is
        // built.
        val url = intent.getStringExtra("videoUrl") ?: return finish()
        player = SimpleExoPlayer.Builder(this).build().also {
            binding.playerView.player = it
            it.setMediaItem(MediaItem.fromUri(url))
            it.seekTo(position)
            it.playWhenReady = true
            it.prepare()
        }
    }

    override fun onStop() {
        super.onStop()
        // The position is read before release, so the next onStart seeks to where playback
        // stopped.
        player?.let { position = it.currentPosition; it.release() }
        binding.playerView.player = null
        player = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // If the player was already released in onStop, the position stored there is saved
        // instead.
        outState.putLong(POSITION, player?.currentPosition ?: position)
    }

    private companion object {
        const val POSITION = "position"
    }
}
