/*
 * Tests ProductsListActivity against a StubServer, covering collection paging, sorting (plain and
 * through Algolia sort indexes), tag filters, retry after a failed page load, sorting with no
 * collection loaded, the sort sheet after recreation, and a search term. open starts the server
 * and edits the settings of its sample app entry. It then launches the app and builds the
 * activity. The server and the controller are kept in fields so that tests and teardown can reach
 * them. chooseSort and chooseFilter drive the sheet and the dialog. waitFor polls the grid
 * adapter's current list of product titles for up to 30 seconds.
 */
package co.belvirex.app.search

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.search.modules.productsList.ProductsListActivity
import co.belvirex.app.search.modules.productsList.SortSelectorDialog
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.testing.Launch
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.commonui.databinding.ItemProductsGridBinding
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.belvirex.tracker.events.CollectionViewSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.time.Duration

/**
 * The products list as the app opens it (ProductsListNavigator's intent, after start-up loaded the
 * sample store's settings), against the stand-in Storefront.
 */
@RunWith(RobolectricTestRunner::class)
class ProductsListTest {
    /**
     * Set by open; the failed-load test replaces it with a new server, and teardown stops
     * whichever one is current.
     */
    private var server: StubServer? = null
    /**
     * Kept so a test can recreate the activity through the controller.
     */
    private var controller: ActivityController<ProductsListActivity>? = null

    @After
    fun stopServer() {
        // Drains pending main-thread work before the server is stopped.
        shadowOf(Looper.getMainLooper()).idle()
        server?.stop()
    }

    @Test
    fun aCollectionShowsItsFirstPageAndLoadsTheNextAtTheEndOfTheList() {
        // The lambda receives the package name and builds the intent the app itself would use.
        val screen = open { ProductsListNavigator.getProductsListActivityIntent(it, CollectionViewSource.collections_list, collectionHandle = "wardrobe") }
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)

        // Pages of six, in the collection's order, each cell with the product's price.
        assertEquals(listOf("Classic Tee", "Linen Shirt", "Striped Sweater", "Slim Denim Jeans", "Chino Shorts", "Pleated Skirt"),
            waitFor(list) { it.size == 6 })
        assertEquals("WARDROBE", screen.title)
        // The sample settings define no filter categories.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.filterBy).visibility)
        // The first cell is bound at this point, so its binding can be read directly.
        assertEquals("$19.99", cell(list, 0).itemPrice.text.toString())

        // Scrolling to the last item of the first page triggers the load of the next page; the
        // four remaining products then follow the first six.
        list.scrollToPosition(5)
        assertEquals(listOf("Canvas Tote", "Wool Beanie", "Leather Belt", "Round Sunglasses"), waitFor(list) { it.size == 10 }.drop(6))
    }

    @Test
    fun aSortChosenInTheSortSheetReordersTheGridByPrice() {
        val screen = open { ProductsListNavigator.getProductsListActivityIntent(it, CollectionViewSource.collections_list, collectionRawId = "4002") }
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // The collection chosen by raw id holds three products.
        assertEquals(listOf("Classic Tee", "Linen Shirt", "Striped Sweater"), waitFor(list) { it.size == 3 })

        chooseSort(screen, "Price: high to low")

        // The condition checks both the first item and the size, so a half-updated list does not
        // end the wait.
        assertEquals(listOf("Striped Sweater", "Linen Shirt", "Classic Tee"), waitFor(list) { it.firstOrNull() == "Striped Sweater" && it.size == 3 })
    }

    @Test
    fun withAlgoliaSortIndexesInTheSettingsTheSortSheetReordersThroughThem() {
        // In open this map replaces the existing algolia entry; each sort option names the index
        // it reads from.
        val algolia = mapOf(
            "type" to "algolia", "enabled" to true, "applicationId" to "BELVIREXDEMO", "key" to "demo-algolia-search-key",
            "productIndexName" to "belvirex_products",
            "sortOptions" to listOf(
                mapOf("title" to "Featured", "indexName" to "belvirex_products"),
                mapOf("title" to "Price: low to high", "indexName" to "belvirex_products_price_asc")
            )
        )
        val screen = open(algolia = algolia) {
            ProductsListNavigator.getProductsListActivityIntent(it, CollectionViewSource.collections_list, collectionHandle = "wardrobe")
        }
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Pages of twelve from the index: the whole collection at once.
        assertEquals(10, waitFor(list) { it.size == 10 }.size)

        chooseSort(screen, "Price: low to high")

        // Lowest price first, so the beanie leads once the price-ascending index is used.
        assertEquals(listOf("Wool Beanie", "Classic Tee", "Canvas Tote"), waitFor(list) { it.firstOrNull() == "Wool Beanie" }.take(3))
    }

    @Test
    fun aFilterChosenInTheFilterDialogNarrowsTheList() {
        // One category with two tag filters, which replaces the settings' filter categories.
        val filters = listOf(mapOf("title" to "Sale", "tag" to "sale"), mapOf("title" to "New", "tag" to "new"))
        val screen = open(filterCategories = listOf(mapOf("title" to "Offers", "filters" to filters))) {
            ProductsListNavigator.getProductsListActivityIntent(it, CollectionViewSource.collections_list, collectionHandle = "tops")
        }
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // The tops collection holds three products before any filter is applied.
        waitFor(list) { it.size == 3 }

        // The first chip is the sale tag, which leaves only the sweater.
        chooseFilter(screen, 0)
        assertEquals(listOf("Striped Sweater"), waitFor(list) { it == listOf("Striped Sweater") })

        // A second tag widens the choice, still within the collection.
        chooseFilter(screen, 1)
        // Compared as a set, so the order of the widened list does not matter.
        assertEquals(setOf("Classic Tee", "Linen Shirt", "Striped Sweater"), waitFor(list) { "Classic Tee" in it }.toSet())
    }

    @Test
    fun aPageThatFailedToLoadLoadsAtTheNextEndOfTheList() {
        val screen = open { ProductsListNavigator.getProductsListActivityIntent(it, CollectionViewSource.collections_list, collectionHandle = "wardrobe") }
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor(list) { it.size == 6 }

        // The server is down while the next page is asked for.
        server!!.stop()
        list.scrollToPosition(5)
        // Waits until the progress indicator is hidden, which means the failed load has ended.
        waitUntilGone(screen.findViewById(R.id.progressIndicator))
        // Restarted on the same port, so the app's requests reach it again.
        server = StubServer.start(StubServer.DEFAULT_PORT)

        // Back up and at the end again (the rows bound anew, as after a longer scroll).
        list.setItemViewCacheSize(0)
        list.scrollToPosition(0)
        idle()
        list.scrollToPosition(5)
        // All ten products show once the retried page arrives.
        assertEquals(10, waitFor(list) { it.size == 10 }.size)
    }

    @Test
    fun aSortChosenWhileNoCollectionIsLoadedLeavesNoProgressShowing() {
        // An unknown handle leaves the screen in its error state; the loop waits up to 30 seconds
        // for it without asserting.
        val screen = open { ProductsListNavigator.getProductsListActivityIntent(it, CollectionViewSource.collections_list, collectionHandle = "no-such-collection") }
        val error = screen.findViewById<View>(R.id.errorState)
        val deadline = System.currentTimeMillis() + 30_000
        while (error.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(20) }

        chooseSort(screen, "Price: high to low")
        waitUntilGone(screen.findViewById(R.id.progressIndicator))
        // Sorting with nothing loaded must not leave the progress indicator showing.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progressIndicator).visibility)
    }

    @Test
    fun theSortSheetComesBackWithItsOptionsWhenTheScreenIsRecreated() {
        val screen = open { ProductsListNavigator.getProductsListActivityIntent(it, CollectionViewSource.collections_list, collectionRawId = "4002") }
        waitFor(screen.findViewById(R.id.recyclerView)) { it.size == 3 }
        // The sheet is opened before recreation, so it must come back on its own.
        screen.findViewById<TextView>(R.id.sortByTextView).performClick()
        idle()

        // recreate() rebuilds the activity, and the sheet is found again by its fragment tag.
        val again = controller!!.recreate().get()
        // tap is false because the recreated sheet is already open; its options must have been
        // restored for the choice to be found.
        chooseSort(again, "Price: high to low", tap = false)
        assertEquals(listOf("Striped Sweater", "Linen Shirt", "Classic Tee"),
            waitFor(again.findViewById(R.id.recyclerView)) { it.firstOrNull() == "Striped Sweater" && it.size == 3 })
    }

    @Test
    fun aSearchTermListsTheMatchingProducts() {
        val screen = open {
            // The search screen readies the search service before it hands a term to the list.
            SearchRepository.init()
            ProductsListNavigator.getProductsListActivityIntent(it, CollectionViewSource.advanced_search, searchQuery = "sweater")
        }
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Only the sweater matches the term.
        assertEquals(listOf("Striped Sweater"), waitFor(list) { it.isNotEmpty() })
    }

    /** Opens the sort sheet (unless [tap] is false: it is open already), picks the option and applies it. */
    private fun chooseSort(screen: ProductsListActivity, option: String, tap: Boolean = true) {
        // first() throws if no option has that sort name.
        if (tap) screen.findViewById<TextView>(R.id.sortByTextView).performClick()
        idle()
        val sheet = screen.supportFragmentManager.findFragmentByTag(SortSelectorDialog.TAG) as SortSelectorDialog
        val options = sheet.requireView().findViewById<ListView>(R.id.sortListView)
        val index = (0 until options.adapter.count).first { (options.adapter.getItem(it) as BaseSortOption).sortName == option }
        // Clicks a fresh row view taken from the adapter, so the test depends on the option's
        // click handling being attached in getView.
        options.adapter.getView(index, null, options).performClick()
        sheet.requireView().findViewById<Button>(R.id.applyButton).performClick()
    }

    /** Opens the filter dialog, taps the filter at [index] of its first category and applies. */
    private fun chooseFilter(screen: ProductsListActivity, index: Int) {
        screen.findViewById<TextView>(R.id.filterBy).performClick()
        idle()
        // Uses the dialog Robolectric last saw shown, which is the filter dialog just opened.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val categories = dialog.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The chips are a RecyclerView nested in the first category row, and index picks one of
        // them.
        val chips = categories.getChildAt(0).findViewById<RecyclerView>(R.id.recyclerView)
        chips.getChildAt(index).performClick()
        idle()
        // The positive button applies the chosen filters.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** Starts the app on the sample store, with the settings' filter categories or Algolia integration replaced. */
    @Suppress("UNCHECKED_CAST")
    private fun open(filterCategories: List<Map<String, Any>>? = null, algolia: Map<String, Any>? = null, intent: (String) -> Intent): ProductsListActivity {
        // All settings edits happen before Launch.fromLauncher, so start-up reads them.
        server = StubServer.start(StubServer.DEFAULT_PORT)
        val settings = server!!.app("eE93weTd1e")["settings"] as MutableMap<String, Any>
        filterCategories?.let { settings["filterCategories"] = it }
        // replaceAll swaps only entries of type algolia; if there are none, nothing is added.
        algolia?.let { (settings["integrations"] as MutableList<Any>).replaceAll { old -> if ((old as Map<*, *>)["type"] == "algolia") it else old } }
        Launch.fromLauncher()
        val app = RuntimeEnvironment.getApplication()
        // Keeps the controller for later recreation and returns the resumed activity.
        controller = Robolectric.buildActivity(ProductsListActivity::class.java, intent(app.packageName)).setup()
        return controller!!.get()
    }

    /**
     * Advances the main looper clock by 50 ms, so delayed posts within that window run too.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Idles until the loads running have ended and [progress] is hidden. */
    private fun waitUntilGone(progress: View) {
        val deadline = System.currentTimeMillis() + 30_000
        // do-while idles at least once before checking, so a load that has not yet shown progress
        // still gets a pass; the wait ends after 30 seconds whether or not the indicator has been
        // hidden.
        do { idle(); Thread.sleep(20) } while (progress.visibility == View.VISIBLE && System.currentTimeMillis() < deadline)
    }

    /**
     * Throws if the position has no bound view holder.
     */
    private fun cell(list: RecyclerView, position: Int) =
        ItemProductsGridBinding.bind(list.findViewHolderForAdapterPosition(position)!!.itemView)

    /** The names of the products the grid holds, once [done] says so. */
    private fun waitFor(list: RecyclerView, done: (List<String>) -> Boolean): List<String> {
        val deadline = System.currentTimeMillis() + 30_000
        var names = emptyList<String>()
        while (System.currentTimeMillis() < deadline) {
            idle()
            @Suppress("UNCHECKED_CAST")
            names = ((list.adapter as androidx.recyclerview.widget.ListAdapter<co.belvirex.app.models.app.ProductWithVariant, *>).currentList)
                .map { it.product.title }
            if (done(names)) return names
            Thread.sleep(20)
        }
        // The failure message carries the last titles that were read.
        throw AssertionError("not shown; the list holds: $names")
    }
}
