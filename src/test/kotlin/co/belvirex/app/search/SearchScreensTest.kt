package co.belvirex.app.search

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.search.modules.barcodeScanner.BarcodeScannerActivity
import co.belvirex.app.search.modules.search.SearchActivity
import co.belvirex.app.search.utils.adapters.ProductSearchAdapter
import co.belvirex.app.testing.Launch
import co.belvirex.commonui.customsviews.SearchBar
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** The search screens as the app opens them, after start-up loaded the sample store's settings, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SearchScreensTest {
    private var server: StubServer? = null

    @After
    fun stopServer() {
        shadowOf(Looper.getMainLooper()).idle()
        server?.stop()
    }

    @Test
    fun aTypedQueryListsTheMatchingProductsThroughShopifyAndAnEmptyQueryClears() {
        val screen = open()
        type(screen, "sweater")
        assertEquals(listOf("Striped Sweater"), waitFor(screen) { it.isNotEmpty() })

        type(screen, "")
        val list = screen.findViewById<RecyclerView>(R.id.searchProductsRecyclerView)
        val deadline = System.currentTimeMillis() + 30_000
        while (list.visibility != android.view.View.GONE && System.currentTimeMillis() < deadline) idle()
        assertEquals(android.view.View.GONE, list.visibility)
    }

    @Test
    fun withAlgoliaInTheSettingsTheQueryGoesThroughItsIndex() {
        val screen = open(mapOf("type" to "algolia", "enabled" to true, "applicationId" to "BELVIREXDEMO", "key" to "demo-algolia-search-key",
            "productIndexName" to "belvirex_products", "generalSearchIndexName" to "belvirex_products"))
        type(screen, "linen")
        assertEquals(listOf("Linen Shirt"), waitFor(screen) { it.isNotEmpty() })
    }

    @Test
    fun aScannedCodeRunsASearch() {
        val screen = open(mapOf("type" to "barcode-scanner", "enabled" to true))
        screen.findViewById<android.view.View>(R.id.barcodeScannerLayout).performClick()
        val scan = shadowOf(screen).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(BarcodeScannerActivity::class.java).setup().get()
        scanner.barcodeResult(BarcodeResult(Result("denim", null, null, BarcodeFormat.CODE_128), null))
        val result = shadowOf(scanner)
        assertEquals(Activity.RESULT_OK, result.resultCode)

        shadowOf(screen).receiveResult(scan.intent, result.resultCode, result.resultIntent)
        assertEquals(listOf("Slim Denim Jeans"), waitFor(screen) { it.isNotEmpty() })
    }

    /** Starts the app on the sample store with [integration] added to its settings, then opens search. */
    @Suppress("UNCHECKED_CAST")
    private fun open(integration: Map<String, Any>? = null): SearchActivity {
        server = StubServer.start(StubServer.DEFAULT_PORT)
        val settings = server!!.app("eE93weTd1e")["settings"] as MutableMap<String, Any>
        integration?.let { new ->
            val list = settings["integrations"] as MutableList<Any>
            list.removeIf { (it as Map<*, *>)["type"] == new["type"] }
            list.add(new)
        }
        Launch.fromLauncher()
        return Robolectric.buildActivity(SearchActivity::class.java).setup().get()
    }

    private fun type(screen: SearchActivity, text: String) {
        screen.findViewById<SearchBar>(R.id.searchBar).text = text
    }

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
        throw AssertionError("not shown; the list holds: $names")
    }
}
