/*
 * Tests the product page's video row for two sample products. The striped sweater's media opens
 * YoutubePlayerActivity with a video id, and the linen shirt's opens VideoPlayerActivity with an
 * mp4 URL. In the YouTube test the library's JavaScript bridge is called directly, in the order
 * the player page would call it. The test then checks both the JavaScript commands loaded into the
 * WebView and the app's own time labels and play and pause buttons. idle drains the main looper,
 * and views flattens a view tree with the root first.
 */
package co.belvirex.app.productdetails

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.belvirex.app.BuildConfig
import co.belvirex.app.productdetails.modules.videoplayer.VideoPlayerActivity
import co.belvirex.app.productdetails.modules.videoplayer.YoutubePlayerActivity
import co.belvirex.app.productdetails.utils.enums.PDPViewType
import com.google.android.exoplayer2.ui.PlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The product's video row (from its Storefront media), the file video player and the YouTube player screen with the app's controls. */
@RunWith(RobolectricTestRunner::class)
class ProductVideoTest : ProductDetailsTestSupport() {

    @Test
    fun theVideoRowOpensTheYoutubeVideoWhoseControlsFollowThePlayer() {
        val page = open("striped-sweater")
        // Scrolls to the video row so its background view exists and can be clicked.
        waitFor(page, PDPViewType.PRODUCT_VIDEO) { "Watch the video" in it }
        page.findViewById<View>(R.id.productVideoBackground).performClick()
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(YoutubePlayerActivity::class.java.name, intent.component!!.className)
        // The YouTube id reaches the player screen as the youtubeVideoId extra.
        assertEquals("stripedsweater", intent.getStringExtra("youtubeVideoId"))

        // The device's sticky connectivity broadcast starts the web player; its page is not run here, so the test
        // reports to the page's bridge what the page's script would.
        val player = Robolectric.buildActivity(YoutubePlayerActivity::class.java, intent).setup().get()
        player.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Lets the receiver's reaction to the broadcast run before the player view is looked for.
        idle()
        // single() fails if the window holds no YouTube player view or more than one.
        val web = views(player.window.decorView).filterIsInstance<WebViewYouTubePlayer>().single()
        val bridge = shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge
        // The API-ready call comes before the player-ready call, and once the player is ready it
        // loads the video from the intent.
        bridge.sendYouTubeIFrameAPIReady()
        bridge.sendReady()
        idle()
        assertNotNull(player.controller)
        // The video is loaded from 0.0 seconds.
        assertEquals("javascript:loadVideo('stripedsweater', 0.0)", shadowOf(web).lastLoadedUrl)

        // Values arrive as strings, as the bridge receives them from the page; 125 seconds is
        // shown as 02:05 and 65 seconds as 01:05.
        bridge.sendVideoDuration("125")
        bridge.sendVideoCurrentTime("65")
        bridge.sendStateChange("PAUSED")
        idle()
        assertEquals("02:05", player.findViewById<TextView>(R.id.timeDurationTextView).text.toString())
        assertEquals("01:05", player.findViewById<TextView>(R.id.currentTimeTextView).text.toString())
        // In the paused state the pause button is gone.
        assertEquals(View.GONE, player.findViewById<View>(R.id.pauseButton).visibility)

        player.findViewById<View>(R.id.playButton).performClick()
        idle()
        // Tapping play sends playVideo to the WebView and swaps the buttons: pause is shown and
        // play is hidden.
        assertEquals("javascript:playVideo()", shadowOf(web).lastLoadedUrl)
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.pauseButton).visibility)
        assertEquals(View.GONE, player.findViewById<View>(R.id.playButton).visibility)
    }

    @Test
    fun theVideoRowOpensTheFileVideoInExoPlayer() {
        val page = open("linen-shirt")
        waitFor(page, PDPViewType.PRODUCT_VIDEO) { "Watch the video" in it }
        page.findViewById<View>(R.id.productVideoBackground).performClick()
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, intent.component!!.className)
        val url = BuildConfig.SERVER_URL + "videos/linen-shirt.mp4"
        assertEquals(url, intent.getStringExtra("videoUrl"))

        // setup() creates the activity, which prepares the player from the videoUrl extra.
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        val player = controller.get().findViewById<PlayerView>(R.id.playerView).player!!
        // The player's current item is the URL from the intent, and it is set to play as soon as
        // it is ready.
        assertEquals(url, player.currentMediaItem!!.playbackProperties!!.uri.toString())
        assertEquals(true, player.playWhenReady)
        // Takes the activity through the rest of its lifecycle before the test ends.
        controller.pause().stop().destroy()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Pre-order list: each view comes before its children, and a plain View contributes only
     * itself.
     */
    private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
