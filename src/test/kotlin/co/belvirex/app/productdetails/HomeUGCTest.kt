/*
 * Walks from app launch to the product page through the home dashboard's photo block. The test
 * starts the StubServer, launches the app and takes the MainActivity it opens. It finds the single
 * DashboardTabFragment list and scrolls it until the block titled "Styled by you" shows three
 * photos. It then taps the first photo and checks that the started intent targets
 * ProductDetailsActivity and carries the tagged product. The private waitFor helper drives every
 * wait: it advances the looper clock and fails after 30 seconds.
 */
package co.belvirex.app.productdetails

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.main.MainActivity
import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.DashboardFragment
import co.belvirex.app.main.dashboard.DashboardTabFragment
import co.belvirex.app.productdetails.modules.ProductDetailsActivity
import co.belvirex.app.testing.Launch
import com.shopify.buy3.Storefront
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** Home's Shoppable Instagram block: the feed's photos from the stand-in, a tap opens the product tagged. */
@RunWith(RobolectricTestRunner::class)
class HomeUGCTest {
    /**
     * Nullable, so stopServer does nothing if the test failed before the server was assigned.
     */
    private var server: StubServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    @Test
    fun homeShowsTheFeedsPhotosAndATapOpensTheTaggedProduct() {
        server = StubServer.start(StubServer.DEFAULT_PORT)
        val main = Launch.fromLauncher().next as MainActivity
        val dashboard = main.supportFragmentManager.findFragmentById(R.id.mainFragmentContainer) as DashboardFragment
        // The dashboard adds its child fragments asynchronously, so the test waits for them before
        // single() is called on the next line.
        waitFor { dashboard.childFragmentManager.fragments.isNotEmpty() }
        // single() throws if there are zero or several DashboardTabFragments. The cast assumes the
        // tab fragment's root view is itself the RecyclerView.
        val list = dashboard.childFragmentManager.fragments.filterIsInstance<DashboardTabFragment>().single().requireView() as RecyclerView

        // The block's title is the feed's category; its list holds the feed's three photos.
        lateinit var photos: RecyclerView
        waitFor {
            // Scrolls to the last adapter position on every pass, because a block below the fold
            // is not attached until scrolled to. Only attached rows appear among the list's
            // children.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            val block = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.dashboardBlockTitle)?.text == "Styled by you" }
            // photos is assigned only when the nested list has exactly three attached children.
            // The lambda returns true at that moment, which makes the lateinit safe to read after
            // waitFor returns.
            block?.findViewById<RecyclerView>(R.id.dashboardBlockList)?.takeIf { it.childCount == 3 }?.also { photos = it } != null
        }

        // The first photo tags the Classic Tee first.
        photos.getChildAt(0).performClick()
        lateinit var opened: android.content.Intent
        // nextStartedActivity removes the intent as it returns it, so the intent is kept in opened
        // for the assertions.
        waitFor { shadowOf(main).nextStartedActivity?.also { opened = it } != null }
        assertEquals(ProductDetailsActivity::class.java.name, opened.component!!.className)
        // The product travels as a Serializable Storefront.Product extra under the key "product".
        assertEquals("Classic Tee", (opened.getSerializableExtra("product") as Storefront.Product).title)
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            // idleFor advances the paused main-looper clock by 50 ms and runs the delayed tasks
            // that fall due in that window. Plain idle would only run the tasks already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("not shown in time")
    }
}
