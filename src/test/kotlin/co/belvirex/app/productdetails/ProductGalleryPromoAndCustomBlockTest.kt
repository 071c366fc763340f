/*
 * Robolectric tests of three product-page features, built on the shared support. The first turns
 * on a syte integration and follows shop similar through the photo search screens to the visual
 * results. The second checks the sample promo's label and discounted price. The other two insert a
 * CUSTOM block as the first page block. Each test edits settings or launches the app before open,
 * then polls with waitFor and inspects started intents, shown texts or the WebView's Robolectric
 * shadow.
 */
package co.belvirex.app.productdetails

import android.os.Looper
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.BuildConfig
import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.search.modules.photosearch.PhotoSearchActivity
import co.belvirex.app.search.modules.photosearch.PhotoSearchResultsActivity
import co.belvirex.app.testing.FeatureSplits
import co.belvirex.app.testing.Launch
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.commonui.helpers.CustomBlockWebViewItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The product page's shop similar (Syte), the sample promo's label and price, and what a custom block is told. */
@RunWith(RobolectricTestRunner::class)
class ProductGalleryPromoAndCustomBlockTest : ProductDetailsTestSupport() {

    @Test
    fun withSyteOnShopSimilarOpensTheResultsForTheShownPicture() {
        // An enabled entry of type syte added to the integrations list is what puts the shop
        // similar action on the gallery.
        useSettings { it.list("integrations").add(mutableMapOf("type" to "syte", "enabled" to true, "key" to "demo-syte-key")) }
        FeatureSplits.install(RuntimeEnvironment.getApplication())
        val page = open("striped-sweater")
        // Scrolls to the gallery row so its shop similar label is bound and can be found.
        waitFor(page, PDPViewType.GALLERY) { "Shop similar" in it }
        page.findViewById<android.view.View>(R.id.shopSimilarLayout).performClick()

        // Robolectric only records the intent a click starts, so the test builds the photo search
        // screen from that recorded intent itself.
        val photo = Robolectric.buildActivity(PhotoSearchActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        var opened: android.content.Intent? = null
        // The condition captures the intent the photo screen starts next, and returns true once
        // there is one.
        waitFor(photo) { shadowOf(photo).nextStartedActivity?.also { opened = it } != null }
        assertEquals(PhotoSearchResultsActivity::class.java.name, opened!!.component!!.className)
        // The search carries the picture the gallery showed, as a URL on the test server.
        val searched = opened!!.getParcelableExtra<PhotoSearchData.PhotoResults>("photoSearchData")!!.imageUrl
        assertEquals("${BuildConfig.SERVER_URL}images/striped-sweater.png", searched)

        // Syte ranks the catalog by how near each product's picture is in colour: the sweater's own comes first.
        val results = Robolectric.buildActivity(PhotoSearchResultsActivity::class.java, opened).setup().get()
        // The grid id comes from the search module's R, since the results screen belongs to that
        // module.
        val grid = results.findViewById<RecyclerView>(co.belvirex.app.search.R.id.productsRecyclerView)
        waitFor(results) { grid.childCount > 0 }
        // The first text of the first result cell is the product's name.
        assertEquals("Striped Sweater", texts(grid.getChildAt(0)).first())
    }

    @Test
    fun aProductUnderTheSamplePromoShowsItsLabelAndPromoPrice() {
        Launch.fromLauncher() // start-up reads the sample settings, their promos among them
        // Without a row, waitFor reads whatever the page has laid out until the discounted price
        // appears.
        val shown = waitFor(open("striped-sweater")) { "$47.20" in it }
        // The label over the gallery and by the price: 20% off $59.00, against the compare-at price.
        assertEquals(listOf("Extra 20% off", "Extra 20% off", "$47.20", "$79.00"), shown.filter { it in setOf("Extra 20% off", "$47.20", "$79.00") })
    }

    @Test
    fun aCustomBlockIsLoadedWithTheProductAndTheSignedInCustomer() {
        // Signs in first so the script sent to the block can carry the customer's first name.
        runBlocking { UserRepository.authenticateUser("jane@example.com", "secret123") }
        val block = "${BuildConfig.SERVER_URL}pages/block"
        // Inserting at index 0 makes the custom block the first entry of the page's block list.
        useSettings { it.list("pdpBlocks").add(0, mutableMapOf("type" to "CUSTOM", "id" to "pdp-custom", "metadata" to mapOf("source" to block))) }
        val page = open("classic-tee")
        var web: WebView? = null
        // Scrolls to the custom block row and polls until a WebView with that id is in the
        // hierarchy; the condition keeps the WebView it found.
        waitFor(page, PDPViewType.CUSTOM_BLOCK) { page.findViewById<WebView>(512)?.also { web = it } != null }

        // The block's page finished loading (the host's WebView loads nothing itself).
        shadowOf(web).webViewClient.onPageFinished(web!!, block)
        // The check requires a load call whose JSON carries the product's handle and the
        // customer's first name; the script itself is the failure message.
        val script = shadowOf(web).lastEvaluatedJavascript
        assertTrue(script, script.startsWith("Belvirex.mobile.load(") && "\"handle\":\"classic-tee\"" in script && "\"firstName\":\"Jane\"" in script)
    }

    @Test
    fun aCustomBlocksMessageThatCannotBeActedOnIsDroppedWithoutACrash() {
        val block = "${BuildConfig.SERVER_URL}pages/block"
        useSettings { it.list("pdpBlocks").add(0, mutableMapOf("type" to "CUSTOM", "id" to "pdp-custom", "metadata" to mapOf("source" to block))) }
        val page = open("classic-tee")
        var web: WebView? = null
        waitFor(page, PDPViewType.CUSTOM_BLOCK) { page.findViewById<WebView>(512)?.also { web = it } != null }
        val crashes = mutableListOf<Throwable>()
        // Records any throwable that reaches this thread's uncaught handler, and the finally block
        // removes the handler so that later tests keep the default one.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // The page asks for a zero height multiplier, which the block refuses.
            (shadowOf(web).getJavascriptInterface("CustomBlockJavascriptInterface") as CustomBlockWebViewItem.CustomBlockJavascriptInterface)
                .postMessage("""{"type":"action","name":"view/updated","data":{"multiplier":0}}""")
            // Runs the main-thread work the message handler posted, so anything it throws happens
            // before the assertion.
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        // The test passes only if nothing was recorded while the message was handled.
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
