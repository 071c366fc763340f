/*
 * Binds a custom control overlay to a YouTube player. It looks up the overlay's views once at
 * construction and wires the play/pause, fullscreen and panel-tap clicks. As a player listener it
 * mirrors state, elapsed time and duration back into the buttons, labels and time bar. Clicks
 * drive the player directly while callbacks keep the controls in step, so both paths switch the
 * same play/pause pair. Time bar positions and durations are whole seconds, the same unit passed
 * to seekTo.
 */
package co.belvirex.app.productdetails.modules.videoplayer

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import co.belvirex.app.productdetails.R
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.TimeBar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.utils.FadeViewHelper
import java.util.Formatter
import java.util.Locale

class YoutubePlayerController(
    private val playerUi: View,
    private val youTubePlayer: YouTubePlayer,
    private val isScreenReaderEnabled: Boolean,
    private val fullScreenAction: (Boolean) -> Unit
) : AbstractYouTubePlayerListener() {

    private lateinit var timeBar: DefaultTimeBar
    private lateinit var videoCurrentTimeTextView: TextView
    private lateinit var videoDurationTextView: TextView
    private lateinit var playButton: ImageButton
    private lateinit var pauseButton: ImageButton

    private lateinit var panelView: View

    private lateinit var enterFullScreenButton: ImageButton
    private lateinit var exitFullScreenButton: ImageButton

    private var fullscreen = false

    /**
     * Formatter appends into formatBuilder, so the two share one buffer. It is reused for both the
     * current-time and duration labels and must be cleared before every format.
     */
    private val formatBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder, Locale.getDefault())

    private var state: PlayerConstants.PlayerState? = null
    private var fadeViewHelper: FadeViewHelper? = null
    /**
     * Holds the scrub listener added most recently, so the next duration callback can remove it
     * before adding a new one.
     */
    private var scrubListener: TimeBar.OnScrubListener? = null

    /**
     * All lateinit views are assigned here, so playerUi must contain every looked-up id before any
     * click or callback touches them.
     */
    init {
        setupView()
    }

    private fun setupView() {
        setupViews()
        setupClickListeners()
        setupFade()
    }

    private fun setupViews() {
        with(playerUi) {
            panelView = findViewById(R.id.panel)
            videoCurrentTimeTextView = findViewById(R.id.currentTimeTextView)
            videoDurationTextView = findViewById(R.id.timeDurationTextView)
            timeBar = findViewById(R.id.timeBar)
            playButton = findViewById(R.id.playButton)
            pauseButton = findViewById(R.id.pauseButton)
            enterFullScreenButton = findViewById(R.id.enterFullScreenImageButton)
            exitFullScreenButton = findViewById(R.id.exitFullScreenImageButton)

            // The first button shown depends only on the screen-reader flag; the first
            // onStateChange for PLAYING, PAUSED or ENDED replaces it.
            if (isScreenReaderEnabled) {
                showPlayButton()
            } else {
                showPauseButton()
            }
        }
    }

    private fun setupClickListeners() {
        // With a screen reader enabled, fadeViewHelper stays null, so tapping the panel does
        // nothing.
        panelView.setOnClickListener { fadeViewHelper?.toggleVisibility() }
        playButton.setOnClickListener {
            youTubePlayer.play()
            showPauseButton()
        }
        pauseButton.setOnClickListener {
            youTubePlayer.pause()
            showPlayButton()
        }
        // The buttons are swapped before fullScreenAction runs, and the flag is set only after it
        // returns.
        enterFullScreenButton.setOnClickListener {
            showExitFullScreenButton()
            fullScreenAction(true)
            fullscreen = true
        }
        exitFullScreenButton.setOnClickListener {
            showEnterFullScreenButton()
            fullScreenAction(false)
            fullscreen = false
        }
    }

    private fun setupFade() {
        // The helper is registered as a player listener so it can follow player events on its own;
        // this happens only without a screen reader.
        if (!isScreenReaderEnabled) {
            fadeViewHelper = FadeViewHelper(playerUi.findViewById(R.id.controllerGroup)).also {
                youTubePlayer.addListener(it)
            }
        }
    }

    /**
     * Locks on this controller. It is called both from onCurrentSecond and from the scrub
     * callbacks.
     */
    @Synchronized
    private fun updateSeekBarPosition(position: Long) {
        timeBar.setPosition(position)
    }

    private fun showExitFullScreenButton() {
        enterFullScreenButton.gone()
        exitFullScreenButton.visible()
    }

    private fun showEnterFullScreenButton() {
        enterFullScreenButton.visible()
        exitFullScreenButton.gone()
    }

    private fun showPauseButton() {
        playButton.gone()
        pauseButton.visible()
    }

    private fun showPlayButton() {
        playButton.visible()
        pauseButton.gone()
    }

    /**
     * Example: 3725 s gives 3725000 ms, then (3725000 + 500) / 1000 = 3725. That splits into 1 h,
     * 2 min and 5 s, formatted as "1:02:05", while 75 s gives "01:15".
     */
    private fun getStringForTime(builder: StringBuilder, formatter: Formatter, timeSeconds: Long): String {
        val milliSeconds = timeSeconds * 1000

        val totalSeconds = (milliSeconds + 500) / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600

        // Formatter keeps appending to the builder, so without this reset each label would contain
        // every earlier time.
        builder.setLength(0)

        return if (hours > 0) {
            formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            formatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    override fun onReady(youTubePlayer: YouTubePlayer) {
        // Do nothing
    }

    override fun onStateChange(
        youTubePlayer: YouTubePlayer,
        state: PlayerConstants.PlayerState
    ) {
        this.state = state

        // Other states, such as buffering, leave the visible button unchanged.
        when (state) {
            PlayerConstants.PlayerState.PAUSED,
            PlayerConstants.PlayerState.ENDED -> showPlayButton()
            PlayerConstants.PlayerState.PLAYING -> showPauseButton()
            else -> {
                // Do nothing
            }
        }
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        // Fractional seconds are truncated, so 12.9 shows as 00:12 and sets the bar to 12.
        videoCurrentTimeTextView.text = getStringForTime(formatBuilder, formatter, second.toLong())
        updateSeekBarPosition(second.toLong())
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
        videoDurationTextView.text = getStringForTime(formatBuilder, formatter, duration.toLong())
        // The duration is in seconds, which makes the bar's position range whole seconds.
        timeBar.setDuration(duration.toLong())
        // Each duration callback replaces the scrub listener, so a scrub seeks once.
        scrubListener?.let(timeBar::removeListener)
        // Every scrub event seeks the player immediately, not only when the scrub ends.
        timeBar.addListener(object : TimeBar.OnScrubListener {
            override fun onScrubStart(timeBar: TimeBar, position: Long) {
                updateSeekBarPosition(position)
                youTubePlayer.seekTo(position.toFloat())
            }

            override fun onScrubMove(timeBar: TimeBar, position: Long) {
                updateSeekBarPosition(position)
                youTubePlayer.seekTo(position.toFloat())
            }

            override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                // A canceled scrub leaves the bar where it was but still seeks the player to the
                // reported position.
                if (!canceled) updateSeekBarPosition(position)
                youTubePlayer.seekTo(position.toFloat())
            }

        }.also { scrubListener = it })
    }
}
