/*
 * Drives the Home dashboard inside MainActivity against the stub server: its tabs and product
 * grid, its search bar, and a product tap that Airship records. The tab fragments and their lists
 * fill in asynchronously. Every check therefore goes through waitFor, which advances the main
 * looper and re-reads the visible texts until a condition holds or 30 seconds pass. texts gathers
 * visible, non-blank TextView strings in depth-first view order. This lets assertions rely on
 * positions: a grid's header is followed by each cell's name and then its price.
 */
package co.belvirex.app.main.dashboard

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.main.MainActivity
import co.belvirex.app.main.R
import co.belvirex.app.productdetails.modules.ProductDetailsActivity
import co.belvirex.app.search.modules.search.SearchActivity
import co.belvirex.app.testing.Launch
import co.belvirex.commonui.customsviews.SearchBar
import com.google.android.material.tabs.TabLayout
import com.urbanairship.UAirship
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DashboardFragmentTest {
    /**
     * Null until a test starts the stub server; stopServer stops it only when set.
     */
    private var server: StubServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    @Test
    fun homeShowsTheStoresTabsAndTheNewArrivalsBlockWithItsProducts() {
        server = StubServer.start(StubServer.DEFAULT_PORT)
        val main = Launch.fromLauncher().next as MainActivity

        // The menu's first entry (Home, SIDE_MENU) is the dashboard.
        val dashboard = main.supportFragmentManager.findFragmentById(R.id.mainFragmentContainer) as DashboardFragment
        val tabs = dashboard.requireView().findViewById<TabLayout>(R.id.dashboardTabLayout)
        // Tab fragments are added after the dashboard appears; until then there is no
        // DashboardTabFragment to read.
        waitFor(dashboard.requireView()) { dashboard.childFragmentManager.fragments.isNotEmpty() }
        // The Home tab's list, scrolled to its fourth block: the New Arrivals grid.
        val list = dashboard.childFragmentManager.fragments.filterIsInstance<DashboardTabFragment>().single().requireView() as RecyclerView
        // scrollToPosition is repeated in each round, because on early rounds the list may not yet
        // hold a fourth block to scroll to.
        val shown = waitFor(list) { list.scrollToPosition(3); "Slim Denim Jeans" in it }

        assertEquals(listOf("Home", "Gifts"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The grid asks for its block's 4 items: the collection's first four products, in order.
        val grid = shown.indexOf("New Arrivals")
        // Each cell shows the product's name, then its price.
        val cells = shown.subList(grid + 1, grid + 9)
        // In the eight texts, the even positions are names and the odd ones prices; the first
        // product's price is $16.00.
        assertEquals(listOf("Coffee Beans", "Classic Tee", "Linen Shirt", "Slim Denim Jeans"), cells.filterIndexed { i, _ -> i % 2 == 0 })
        assertEquals("$16.00", cells[1])
    }

    @Test
    fun tappingHomesSearchBarOpensTheSearchScreen() {
        server = StubServer.start(StubServer.DEFAULT_PORT)
        val main = Launch.fromLauncher().next as MainActivity
        val dashboard = main.supportFragmentManager.findFragmentById(R.id.mainFragmentContainer) as DashboardFragment
        waitFor(dashboard.requireView()) { dashboard.childFragmentManager.fragments.isNotEmpty() }
        val list = dashboard.childFragmentManager.fragments.filterIsInstance<DashboardTabFragment>().single().requireView() as RecyclerView
        // The search bar is a row of the tab's list, so it can be found only after that row is
        // bound.
        waitFor(list) { list.findViewById<SearchBar>(R.id.searchBar) != null }

        list.findViewById<SearchBar>(R.id.searchBar).performClick()

        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The search screen's bar has the transition name "search_bar".
        assertEquals("search_bar", search.findViewById<SearchBar>(co.belvirex.app.search.R.id.searchBar).transitionName)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun withAirshipOnATapOnAHomeProductOpensItsPageWhichAirshipRecordsAsVisited() {
        server = StubServer.start(StubServer.DEFAULT_PORT)
        ((server!!.app("eE93weTd1e")["settings"] as MutableMap<String, Any>)["integrations"] as MutableList<Any>) += mapOf("type" to "airship", "enabled" to true)
        val main = Launch.fromLauncher().next as MainActivity
        // Clears events recorded during launch, so only events after the tap can satisfy the final
        // wait.
        UAirship.shared().trackedEvents.clear()
        val dashboard = main.supportFragmentManager.findFragmentById(R.id.mainFragmentContainer) as DashboardFragment
        waitFor(dashboard.requireView()) { dashboard.childFragmentManager.fragments.isNotEmpty() }
        val list = dashboard.childFragmentManager.fragments.filterIsInstance<DashboardTabFragment>().single().requireView() as RecyclerView
        waitFor(list) { list.scrollToPosition(3); "Linen Shirt" in it }

        // The text view itself has no click listener, so the walk climbs its parents to the first
        // one that has a listener.
        val cell = list.all().first { it is TextView && it.text == "Linen Shirt" }
        generateSequence(cell) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        val page = Robolectric.buildActivity(ProductDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        // Building the product page is the step under test. waitFor throws AssertionError if
        // Airship has not recorded "Visited Linen Shirt" within 30 seconds.
        waitFor(page.window.decorView) { UAirship.shared().trackedEvents.any { it.eventName == "Visited Linen Shirt" } }
    }

    /**
     * Flattens a view tree depth-first: the view itself, then each child's subtree in order.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /** Runs the main looper (and its frames) until the texts shown satisfy [done]; returns them. */
    private fun waitFor(root: View, done: (List<String>) -> Boolean): List<String> {
        val deadline = System.currentTimeMillis() + 30_000
        var texts = emptyList<String>()
        while (System.currentTimeMillis() < deadline) {
            // idleFor advances the looper clock by 50 ms, so delayed posts and frames run as well
            // as work already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            texts = texts(root)
            if (done(texts)) return texts
            Thread.sleep(20)
        }
        // On timeout, the message lists the last texts read to show what the screen held.
        throw AssertionError("not shown; the screen shows: $texts")
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view cuts off its whole subtree, so no text inside a view that is not shown is
        // reported.
        view.visibility != View.VISIBLE -> emptyList()
        // Null and blank texts are skipped, so they never shift the positions that assertions rely
        // on.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
