/*
 * Drives the app's real SearchActivity under Robolectric against a StubServer. Launch.fromLauncher
 * has loaded the served settings, and the tests check the results list, recommendation pills,
 * barcode and photo flows and keyboard. open starts the server at most once per test instance,
 * optionally swaps one integration into the served settings before launch, and then builds the
 * activity. type sets the search bar's text. waitFor and the other polling loops alternate idling
 * the main looper with short real sleeps until a condition holds or 30 seconds of wall time pass,
 * because results come from background work. stopServer drains the looper before stopping the
 * server.
 */
package co.belvirex.app.search

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.search.modules.barcodeScanner.BarcodeScannerActivity
import co.belvirex.app.search.modules.photosearch.PhotoSearchActivity
import co.belvirex.app.search.modules.photosearch.PhotoSearchResultsActivity
import co.belvirex.app.search.modules.search.SearchActivity
import co.belvirex.app.search.utils.adapters.ProductSearchAdapter
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.testing.Launch
import co.belvirex.commonandroid.extensions.edittext.setupClearButtonWithAction
import co.belvirex.commonui.customsviews.SearchBar
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.awt.image.BufferedImage
import java.time.Duration
import javax.imageio.ImageIO

/** The search screens as the app opens them, after start-up loaded the sample store's settings, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SearchScreensTest {
    /**
     * This stays null until open first runs. JUnit creates a new instance for each test method, so
     * each test starts its own server.
     */
    private var server: StubServer? = null

    @After
    fun stopServer() {
        // Pending main-looper tasks run while the server is still up, and only then is it stopped.
        shadowOf(Looper.getMainLooper()).idle()
        server?.stop()
    }

    @Test
    fun aTypedQueryListsTheMatchingProductsThroughShopifyAndAnEmptyQueryClears() {
        val screen = open()
        type(screen, "sweater")
        // waitFor returns once any title shows, and exactly this one title is expected.
        assertEquals(listOf("Striped Sweater"), waitFor(screen) { it.isNotEmpty() })

        // After the query is cleared, the results list is expected to become GONE. The loop polls
        // because hiding it may follow asynchronous work, for up to 30 seconds.
        type(screen, "")
        val list = screen.findViewById<RecyclerView>(R.id.searchProductsRecyclerView)
        val deadline = System.currentTimeMillis() + 30_000
        while (list.visibility != android.view.View.GONE && System.currentTimeMillis() < deadline) idle()
        assertEquals(android.view.View.GONE, list.visibility)
    }

    @Test
    fun withAlgoliaInTheSettingsTheQueryGoesThroughItsIndex() {
        // Any existing algolia entry in the served settings is replaced with this one before
        // launch.
        val screen = open(mapOf("type" to "algolia", "enabled" to true, "applicationId" to "BELVIREXDEMO", "key" to "demo-algolia-search-key",
            "productIndexName" to "belvirex_products", "generalSearchIndexName" to "belvirex_products",
            "querySuggestionsIndexName" to "belvirex_products_query_suggestions"))
        val deadline = System.currentTimeMillis() + 30_000
        // This polls until the collection pills appear, and only then reads both rows. The sleep
        // gives background loads real time, because idleFor only advances the looper's simulated
        // clock.
        while (pills(screen, R.id.collectionsRecommendationsView).isEmpty() && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(20) }
        // Only the first two search suggestion pills are compared.
        assertEquals(listOf("new", "accessories"), pills(screen, R.id.searchRecommendationsView).take(2))
        assertEquals("Wardrobe", pills(screen, R.id.collectionsRecommendationsView).first())

        type(screen, "linen")
        assertEquals(listOf("Linen Shirt"), waitFor(screen) { it.isNotEmpty() })
        // The next query's results replace the last ones.
        type(screen, "sweater")
        // The condition waits for the new title itself, not just any non-empty list, because
        // "Linen Shirt" from the previous query may still be shown.
        assertEquals(listOf("Striped Sweater"), waitFor(screen) { "Striped Sweater" in it })
    }

    @Test
    fun spotSearchaniseAndFastSimonChosenInTheSettingsListTheMatchingProducts() {
        // Each is added to the ones before it and comes earlier in SearchRepository's choice.
        for ((provider, source) in listOf(
            mapOf("type" to "spot", "enabled" to true, "baseUrl" to "https://api.spot.example/", "storeId" to "belvirex") to "SpotSearchDataSource",
            mapOf("type" to "searchanise", "enabled" to true, "key" to "demo-searchanise-key") to "SearchaniseDataSource",
            mapOf("type" to "instant-search-plus", "enabled" to true, "key" to "demo-uuid", "storeId" to "1", "domain" to "belvirex.example",
                "baseUrl" to "https://api.instantsearchplus.com/") to "FastSimonDataSource")) {
            val screen = open(provider)
            // dataSource is private, so it is read by reflection and compared by simple class name
            // only.
            val chosen = SearchRepository.javaClass.getDeclaredField("dataSource").apply { isAccessible = true }.get(SearchRepository)
            assertEquals(source, chosen.javaClass.simpleName)
            type(screen, "sweater")
            assertEquals(listOf("Striped Sweater"), waitFor(screen) { it.isNotEmpty() })
        }
    }

    @Test
    fun aScannedCodeRunsASearch() {
        val screen = open(mapOf("type" to "barcode-scanner", "enabled" to true))
        type(screen, "sweater")
        // A typed search runs first, so the scanned code's results must replace results already on
        // screen.
        waitFor(screen) { it.isNotEmpty() }
        screen.findViewById<android.view.View>(R.id.barcodeScannerLayout).performClick()
        // The click starts the scanner for a result. The recorded request is kept so the result
        // can be delivered back against its intent.
        val scan = shadowOf(screen).nextStartedActivityForResult
        // Robolectric does not start the activity the click asked for, so the scanner screen is
        // built here by hand.
        val scanner = Robolectric.buildActivity(BarcodeScannerActivity::class.java).setup().get()
        // This feeds the scanner a decoded "denim" in CODE_128 format, with no raw bytes or
        // points.
        scanner.barcodeResult(BarcodeResult(Result("denim", null, null, BarcodeFormat.CODE_128), null))
        val result = shadowOf(scanner)
        assertEquals(Activity.RESULT_OK, result.resultCode)

        // The scanner's result code and intent are handed back to the search screen as if the
        // scanner had returned.
        shadowOf(screen).receiveResult(scan.intent, result.resultCode, result.resultIntent)
        // The scan's results replace the typed query's.
        assertEquals(listOf("Slim Denim Jeans"), waitFor(screen) { "Slim Denim Jeans" in it })
    }

    @Test
    fun aPickedPhotoOpensItsResultsWithProducts() {
        val screen = open(mapOf("type" to "syte", "enabled" to true, "key" to "demo-syte-key"))
        screen.findViewById<android.view.View>(R.id.photoSearchLayout).performClick()
        // The photo screen is built from the very intent the click started, so it receives the
        // same extras.
        val photo = Robolectric.buildActivity(PhotoSearchActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        photo.findViewById<android.view.View>(R.id.selectPhotoButton).performClick()
        idle()
        // This is the picker request started by the select-photo button. Its intent is what the
        // result below answers.
        val pick = shadowOf(photo).nextStartedActivityForResult
        // The document the picker hands back: a small PNG behind a documents provider's content Uri.
        val png = java.io.ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A1")
        // Reads of the picked Uri through this content resolver return the PNG bytes.
        shadowOf(photo.contentResolver).registerInputStreamSupplier(picked) { png.inputStream() }
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))

        val deadline = System.currentTimeMillis() + 30_000
        var opened: Intent? = null
        // This polls for the results screen's launch. nextStartedActivity removes what it returns,
        // so "?: opened" keeps an intent that was already seen.
        while (opened?.component?.className != PhotoSearchResultsActivity::class.java.name && System.currentTimeMillis() < deadline) {
            idle()
            opened = shadowOf(photo).nextStartedActivity ?: opened
            Thread.sleep(20)
        }
        assertEquals(PhotoSearchResultsActivity::class.java.name, opened?.component?.className)
        val results = Robolectric.buildActivity(PhotoSearchResultsActivity::class.java, opened).setup().get()
        val grid = results.findViewById<RecyclerView>(R.id.productsRecyclerView)
        // The same deadline is reused, so both waits together share one 30-second limit.
        while (grid.adapter!!.itemCount == 0 && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(20) }
        assertTrue(grid.adapter!!.itemCount > 0)
        // Besides products, the results screen must have added at least one anchor view.
        assertTrue(results.findViewById<ViewGroup>(R.id.anchorsLayout).childCount > 0)
    }

    @Test
    fun aQueryHidesTheKeyboardAndAnEmptyOneShowsIt() {
        val screen = open()
        val keyboard = shadowOf(screen.getSystemService(InputMethodManager::class.java))
        type(screen, "tee")
        // A non-empty query leaves the soft keyboard hidden.
        assertFalse(keyboard.isSoftInputVisible)
        type(screen, "")
        type(screen, "")
        assertTrue(keyboard.isSoftInputVisible)
    }

    @Test
    fun aFieldsClearIconClearsItButATapOnItsTextDoesNot() {
        // A bare Activity hosts the field, so only the extension's clear-button behaviour is
        // exercised.
        val field = EditText(Robolectric.buildActivity(Activity::class.java).setup().get()).apply {
            setupClearButtonWithAction(android.R.drawable.ic_delete)
            setText("tee")
            layout(0, 0, 300, 60) // in a parent that starts 300 px from the screen's left edge
        }
        // The event is created at screen x (x + 300) and then offset by −300. The view therefore
        // sees local x while the raw x stays 300 larger, and a clear check that used raw
        // coordinates would misjudge where the tap landed.
        fun tapAt(x: Float) = field.dispatchTouchEvent(
            MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + 300, 30f, 0).apply { offsetLocation(-300f, 0f) })
        // x = 20, near the field's left end, leaves the text as it is.
        tapAt(20f)
        assertEquals("tee", field.text.toString())
        // x = 295, within the last pixels of the 300 px wide field, clears the text.
        tapAt(295f)
        assertEquals("", field.text.toString())
    }

    /** Starts the app on the sample store with [integration] added to its settings, then opens search. */
    @Suppress("UNCHECKED_CAST")
    private fun open(integration: Map<String, Any>? = null): SearchActivity {
        // The server is reused across repeated open calls in one test, such as the provider loop,
        // so earlier integration edits stay in its settings.
        if (server == null) server = StubServer.start(StubServer.DEFAULT_PORT)
        // The served settings are a live, mutable map, so changes made here are what the next
        // launch reads.
        val settings = server!!.app("eE93weTd1e")["settings"] as MutableMap<String, Any>
        integration?.let { new ->
            val list = settings["integrations"] as MutableList<Any>
            // Only an entry of the same type is removed, so each type appears once and entries of
            // other types added earlier stay.
            list.removeIf { (it as Map<*, *>)["type"] == new["type"] }
            list.add(new)
        }
        // A fresh launch is needed so start-up reads the edited settings before SearchActivity is
        // built.
        Launch.fromLauncher()
        return Robolectric.buildActivity(SearchActivity::class.java).setup().get()
    }

    private fun type(screen: SearchActivity, text: String) {
        // Setting the bar's text is the only input the tests use; no IME action is sent.
        screen.findViewById<SearchBar>(R.id.searchBar).text = text
    }

    /** The texts of the pills an InlineSelectorPillView shows (its second child scrolls the row of pills). */
    private fun pills(screen: SearchActivity, id: Int): List<String> {
        // The first child of the scrolling view is the row whose children are the pill TextViews.
        val row = (screen.findViewById<ViewGroup>(id).getChildAt(1) as ViewGroup).getChildAt(0) as ViewGroup
        return (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() }
    }

    /**
     * Advances the main looper's clock by 50 ms and runs whatever becomes due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** The titles the results list shows, once [done] says so. */
    private fun waitFor(screen: SearchActivity, done: (List<String>) -> Boolean): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.searchProductsRecyclerView)
        val deadline = System.currentTimeMillis() + 30_000
        var names = emptyList<String>()
        while (System.currentTimeMillis() < deadline) {
            idle()
            val adapter = list.adapter as ProductSearchAdapter
            names = (0 until adapter.itemCount).map { position ->
                val holder = adapter.createViewHolder(list, 0)
                adapter.bindViewHolder(holder, position)
                holder.binding.itemNameTextView.text.toString()
            }
            if (done(names)) return names
            Thread.sleep(20)
        }
        // The failure message includes the last titles seen, so a timeout shows what the list
        // held.
        throw AssertionError("not shown; the list holds: $names")
    }
}
