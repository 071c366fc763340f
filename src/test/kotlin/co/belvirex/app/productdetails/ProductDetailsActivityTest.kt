package co.belvirex.app.productdetails

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.StorefrontTestSupport
import co.belvirex.app.models.app.App
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.productdetails.modules.ProductDetailsActivity
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.customviews.CartIconView
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import com.belvirex.tracker.events.ProductViewSource
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.io.File
import java.time.Duration

/** The product page against the stand-in store: its blocks are those of stubs/data/app.json. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class ProductDetailsActivityTest : StorefrontTestSupport() {

    @Before
    fun useTheAppSettings() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        // The settings the stand-in Parse server serves, as start-up keeps them.
        val apps = Gson().fromJson(File("stubs/data/app.json").readText(), Map::class.java)
        val app = ((apps["classes"] as Map<*, *>)["Apps"] as List<*>).first() as Map<*, *>
        val settings = Gson().fromJson(Gson().toJson(app["settings"]), Settings::class.java)
        BelvirexConfiguration.app = BelvirexConfiguration.app!!.copy(settings = settings)
    }

    @After
    fun clearCart() = CartRepository.clear()

    private fun open(handle: String, configure: ProductDetailsActivity.() -> Unit = {}): ProductDetailsActivity {
        val intent = ProductDetailsNavigator.getProductDetailsActivityIntent(
            RuntimeEnvironment.getApplication().packageName, ProductViewSource.deep_link, productHandle = handle
        )
        return Robolectric.buildActivity(ProductDetailsActivity::class.java, intent).create().apply { get().configure() }
            .start().resume().visible().get()
    }

    private fun ProductDetailsActivity.waitFor(done: (List<String>) -> Boolean): List<String> {
        val deadline = System.currentTimeMillis() + 20_000
        var texts = emptyList<String>()
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            texts = texts(findViewById(co.belvirex.app.productdetails.R.id.recyclerView))
            if (done(texts)) return texts
            Thread.sleep(20)
        }
        throw AssertionError("not shown; the screen shows: $texts")
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun ProductDetailsActivity.spinners(): List<Spinner> {
        val found = mutableListOf<Spinner>()
        fun walk(v: View) {
            if (v is Spinner) found += v
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(findViewById<RecyclerView>(co.belvirex.app.productdetails.R.id.recyclerView))
        return found
    }

    private fun ProductDetailsActivity.view(id: Int): View = findViewById<RecyclerView>(co.belvirex.app.productdetails.R.id.recyclerView)
        .let { list -> (0 until list.childCount).firstNotNullOf { list.getChildAt(it).findViewById<View>(id) } }

    @Test
    fun openingByHandleShowsTheTitlePriceAndOptionsOfTheCatalogProduct() {
        val page = open("classic-tee")

        val shown = page.waitFor { "Classic Tee" in it && "Black" in it }

        // Title, the first variant for sale (S / Black) and its price, then one dropdown per option.
        assertEquals(listOf("Classic Tee", "$19.99"), shown.subList(shown.indexOf("Classic Tee"), shown.indexOf("Classic Tee") + 2))
        assertEquals(listOf("S", "Black"), page.spinners().map { (it.selectedView as TextView).text.toString() })
        assertEquals("Classic Tee", page.title)
    }

    @Test
    fun choosingOtherOptionsChangesThePriceAndTheSoldOutState() {
        val page = open("classic-tee")
        page.waitFor { "Black" in it }
        val (size, color) = page.spinners()

        size.setSelection(2) // M
        page.waitFor { "M" in it }
        color.setSelection(2) // White: M / White is on sale
        page.waitFor { "$24.99" in it }
        assertEquals(View.VISIBLE, page.view(co.belvirex.app.productdetails.R.id.addToCartButton).visibility)

        size.setSelection(3) // L / White has none left: the shop offers a back-in-stock notice instead
        page.waitFor { "Notify me when available" in it }
        assertEquals(View.GONE, page.view(co.belvirex.app.productdetails.R.id.addToCartButton).visibility)
    }

    @Test
    fun addToBagPutsTheChosenVariantInTheCartAndTheCountFollows() {
        val page = open("classic-tee")
        page.waitFor { "Black" in it }

        page.view(co.belvirex.app.productdetails.R.id.addToCartButton).performClick()
        page.waitFor { PreferencesHelper.getInstance().cartItems?.isNotEmpty() == true }

        val line = PreferencesHelper.getInstance().cartItems!!.single()
        assertEquals("8001", RawIdHelper.rawId(line.variantId))
        assertEquals(1, line.amount)
        page.waitFor { page.findViewById<CartIconView>(co.belvirex.app.productdetails.R.id.cartIconView).contentDescription == "1" }
    }

    @Test
    fun aCallerThatAskedForAResultGetsOkOnceTheProductIsInTheCart() {
        val page = open("classic-tee") { shadowOf(this).setCallingActivity(ComponentName(packageName, "co.belvirex.app.search.modules.search.SearchActivity")) }
        page.waitFor { "Black" in it }

        page.view(co.belvirex.app.productdetails.R.id.addToCartButton).performClick()
        page.waitFor { page.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    @Test
    fun aCountdownWhoseDateHasPassedIsLeftOut() {
        // The tee's sale ends in 2099: its countdown shows.
        assertTrue(open("classic-tee").waitFor { "Classic Tee" in it }.contains("Sale ends in"))

        // The sweater's ended in 2024: the page shows without it.
        val sweater = open("striped-sweater").waitFor { "Striped Sweater" in it && "M" in it }
        assertFalse(sweater.toString(), "Sale ends in" in sweater)
    }
}
