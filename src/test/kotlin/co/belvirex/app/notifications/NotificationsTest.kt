/*
 * Checks that the notifications screen lists titles newest first, using the local StubServer. The
 * test starts the server and runs the app start-up through Launch. It then hosts
 * NotificationsFragment inside a bare AppCompatActivity and polls the main looper until the
 * fragment's list has rows. The server field is assigned inside the test body and stopped in stop
 * after each run.
 */
package co.belvirex.app.notifications

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.notifications.modules.NotificationsFragment
import co.belvirex.app.testing.Launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private lateinit var server: StubServer

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun notificationsTabShowsTheAppsNotificationsNewestFirst() {
        server = StubServer.start(StubServer.DEFAULT_PORT)
        Launch.fromLauncher()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its RecyclerView already exists when
        // findViewById runs on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, NotificationsFragment()).commitNow()

        val list = host.findViewById<RecyclerView>(R.id.recyclerView)
        // Polls for up to 30 seconds. Each pass runs the queued main-looper tasks, then sleeps 20
        // ms so work on other threads can post its results. The loop ends as soon as one row is
        // attached; on timeout the assertion below sees an empty list.
        val deadline = System.currentTimeMillis() + 30_000
        while (list.childCount == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // Only rows currently attached to the RecyclerView are read, so a title laid out off
        // screen would not be collected.
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.notificationTitle).text.toString() }
        assertEquals(listOf("Back in stock", "Spring sale"), titles)
    }
}
