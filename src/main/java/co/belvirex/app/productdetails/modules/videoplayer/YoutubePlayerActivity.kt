/*
 * The player view observes the activity's lifecycle and is released in onDestroy. onCreate
 * inflates the custom controls and initializes the player. The ready callback then builds the
 * controller, registers it as a player listener and loads the video from its start. Full screen is
 * requested by the controller through setFullScreen, which switches the view and the screen
 * orientation together.
 */
package co.belvirex.app.productdetails.modules.videoplayer

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ActivityYoutubePlayerBinding
import co.belvirex.commonandroid.extensions.isScreenReaderEnabled
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions

/**
 * Plays a product's YouTube video (AddressableActivities.YOUTUBE_PLAYER_ACTIVITY, extra
 * "youtubeVideoId") in the web player without its own controls: the app's controls
 * (view_youtube_player_controls) are driven by a [YoutubePlayerController] once the player is ready.
 */
class YoutubePlayerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityYoutubePlayerBinding

    /** Set once the player is ready. */
    var controller: YoutubePlayerController? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityYoutubePlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without a video id the screen closes before the player view is observed or initialized.
        val videoId = intent.getStringExtra("youtubeVideoId") ?: return finish()
        lifecycle.addObserver(binding.youtubePlayerView)
        // Inflated before initialize so the same view can be handed to the controller once the
        // player is ready.
        val playerUi = binding.youtubePlayerView.inflateCustomPlayerUi(R.layout.view_youtube_player_controls)
        binding.youtubePlayerView.initialize(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                onPlayerReady(youTubePlayer, playerUi, videoId)
            }
        }, true, IFramePlayerOptions.Builder().controls(0).build())
    }

    /** Wires the custom controls to the ready player and starts the video. */
    fun onPlayerReady(youTubePlayer: YouTubePlayer, playerUi: android.view.View, videoId: String) {
        // The screen reader state is read once, when the player becomes ready; setFullScreen is
        // handed over as the controller's callback.
        val controller = YoutubePlayerController(playerUi, youTubePlayer, isScreenReaderEnabled(), ::setFullScreen)
        this.controller = controller
        youTubePlayer.addListener(controller)
        youTubePlayer.loadVideo(videoId, 0f)
    }

    private fun setFullScreen(fullScreen: Boolean) {
        if (fullScreen) binding.youtubePlayerView.enterFullScreen() else binding.youtubePlayerView.exitFullScreen()
        // SENSOR_LANDSCAPE allows either landscape side; UNSPECIFIED gives the orientation back to
        // the system when full screen ends.
        requestedOrientation = if (fullScreen) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onDestroy() {
        binding.youtubePlayerView.release()
        super.onDestroy()
    }
}
