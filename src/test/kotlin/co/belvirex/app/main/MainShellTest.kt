/*
 * Exercises MainActivity and the screens it starts against a local StubServer. The tests cover
 * deep links into the web view, a page's camera request, currency switching, Airship event
 * forwarding, the cart tab title and a referral menu entry. Most tests start the server, launch
 * through Launch.fromLauncher, then drive the resulting activity, idling the main looper after
 * each action so posted work runs. The server, cart and selected currency outlast a single test.
 * tearDown therefore stops the server, empties the cart and sets the currency back to USD, and
 * later tests rely on that reset.
 */
package co.belvirex.app.main

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.WebView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import co.belvirex.app.models.cart.PersistableCartItem
import co.belvirex.app.referral.ReferralActivity
import co.belvirex.app.testing.Launch
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.webview.WebViewActivity
import co.belvirex.datamodel.helpers.RawIdHelper
import com.belvirex.tracker.BelvirexTracker
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.urbanairship.UAirship
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    /**
     * Null until a test starts the stub server; tearDown stops it only when set.
     */
    private var server: StubServer? = null

    @After
    fun tearDown() {
        server?.stop()
        CartRepository.clear()
        // Undoes the switch to CAD made by the currency test, so later tests start in USD.
        MultiCurrencyRepository.selectCurrency("USD")
    }

    @Test
    fun aDeepLinkToAPageOpensItInTheWebViewScreen() {
        val web = openSizeGuide()

        val webView = web.findViewById<WebView>(co.belvirex.app.webview.R.id.webView)
        assertEquals("https://shop.example/pages/size-guide", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun aPagesCameraRequestIsGrantedOnceTheShopperAllowsTheCamera() {
        val web = openSizeGuide()
        var granted: List<String>? = null
        // A fake page request asking for video capture and MIDI sysex. grant records whatever
        // resources the screen passes on.
        val page = object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse("https://shop.example")
            override fun getResources() = arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_MIDI_SYSEX)
            override fun grant(resources: Array<String>) { granted = resources.toList() }
            override fun deny() {}
        }
        shadowOf(web.findViewById<WebView>(co.belvirex.app.webview.R.id.webView)).webChromeClient.onPermissionRequest(page)

        val asked = shadowOf(web).lastRequestedPermission
        // The screen asks Android only for CAMERA, the permission behind video capture; MIDI
        // triggers no Android request.
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // Answering with a grant makes the screen grant the page just RESOURCE_VIDEO_CAPTURE,
        // dropping the MIDI resource.
        web.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted)
    }

    private fun openSizeGuide(): WebViewActivity {
        // Launches with a VIEW intent for a shop page. It then builds the WebViewActivity from the
        // intent MainActivity started, and idles once so the page load runs.
        server = StubServer.start(StubServer.DEFAULT_PORT)
        val main = Launch.fromLauncher({
            action = Intent.ACTION_VIEW
            data = Uri.parse("https://shop.example/pages/size-guide")
        }).next as MainActivity

        val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return web
    }

    @Test
    fun changingTheCurrencyRestartsAtTheSplashAndReopensMainWithTheCartInTheNewCurrency() {
        server = StubServer.start(StubServer.DEFAULT_PORT)
        // Seeds one persisted cart line before launch, so the cart has content whose currency can
        // be compared before and after the switch.
        PreferencesHelper.getInstance().setCartItems(
            items = listOf(PersistableCartItem(RawIdHelper.toProductId("7001"), RawIdHelper.toVariantId("8002"), 1))
        )
        val main = Launch.fromLauncher().next as MainActivity
        assertEquals("USD", CartRepository.currency())

        // Two dialogs follow: a picker of the shop's currencies, where index 1 is CAD, then a
        // second dialog confirmed by its positive button. The looper is idled after each tap so
        // the next dialog, then the restart, gets posted.
        shadowOf(main).clickMenuItem(MainActivity.CHANGE_CURRENCY_ITEM)
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        findPicker(picker.window!!.decorView)!!.value = 1 // the shop's currencies: USD, CAD
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The switch starts another activity rather than recreating main. Its extras feed a fresh
        // launcher start, which must again end on MainActivity.
        val restart = shadowOf(main).nextStartedActivity
        val reopened = Launch.fromLauncher({ putExtras(restart) }).next
        assertEquals(MainActivity::class.java, reopened?.javaClass)
        // Both the global selection and the reloaded cart must report CAD.
        assertEquals("CAD", MultiCurrencyRepository.currentSelectedCurrency)
        assertEquals("CAD", CartRepository.currency())
    }

    @Test
    fun anAddedToCartEventTheAppLogsReachesAirship() = runBlocking {
        // Copies the stub data to a temp directory and adds an enabled airship entry right after
        // the algolia entry in app.json. If that exact text is absent, the replacement does
        // nothing and Airship stays off.
        val data = Files.createTempDirectory("stubdata")
        File("stubs/data").listFiles()!!.forEach { it.copyTo(data.resolve(it.name).toFile()) }
        val app = data.resolve("app.json").toFile()
        app.writeText(app.readText().replace("{\"type\": \"algolia\", \"enabled\": false}",
            "{\"type\": \"algolia\", \"enabled\": false}, {\"type\": \"airship\", \"enabled\": true}"))
        server = StubServer.start(StubServer.DEFAULT_PORT, data)
        Launch.fromLauncher().next!!
        // Fetches product 7001 from the stub store; single() fails on zero or several results.
        val product = ShopifyProductsDataSource.findProductsById(listOf(RawIdHelper.toProductId("7001"))).single()

        AnalyticsHelper.newInstance().logAddedToCart(product, product.getVariantsObjects().first(), null, CartRepository)

        val airship = UAirship.shared()
        // The Airship named user must be the tracker's device id. The last tracked event carries
        // only the product title as a property.
        assertEquals(BelvirexTracker.getDeviceId(RuntimeEnvironment.getApplication()), airship.namedUser.id)
        val event = airship.trackedEvents.last()
        // Name and properties are compared as one pair, so a failure shows both.
        assertEquals("Added To Cart" to mapOf("Product Title" to "Classic Tee"), event.eventName to event.properties)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun theCartTabsTitleFollowsTheStoresCartName() {
        server = StubServer.start(StubServer.DEFAULT_PORT)
        ((server!!.app("eE93weTd1e")["settings"] as MutableMap<String, Any>)["themeOptions"] as MutableMap<String, Any>)["languageOptions"] =
            mapOf("cartName" to "bag")
        val main = Launch.fromLauncher().next as MainActivity

        // Selecting the Cart tab should title the screen from the cart name: "bag" becomes "My
        // Bag".
        main.findViewById<BottomNavigationView>(R.id.mainBottomNavigation).selectedItemId = 2 // Home, Browse, Cart
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("My Bag", main.findViewById<TextView>(R.id.mainTitleTextView).text.toString())
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun aContactSharingMenuEntryOpensTheReferralScreen() {
        server = StubServer.start(StubServer.DEFAULT_PORT)
        (server!!.app("eE93weTd1e")["settings"] as MutableMap<String, Any>)["menuItems"] =
            (server!!.app("eE93weTd1e")["settings"] as Map<String, Any>)["menuItems"] as List<Any> + mapOf("title" to "Share", "destination" to "CONTACT_SHARING")
        val main = Launch.fromLauncher().next as MainActivity

        main.findViewById<BottomNavigationView>(R.id.mainBottomNavigation).selectedItemId = 4 // Home, Browse, Cart, Account, Share
        shadowOf(Looper.getMainLooper()).idle()

        // Selecting that entry starts ReferralActivity; the check reads the started intent's
        // component class name.
        assertEquals(ReferralActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /**
     * Searches the view tree depth-first and returns the first NumberPicker found, or null if
     * there is none.
     */
    private fun findPicker(view: View): NumberPicker? = view as? NumberPicker
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findPicker(group.getChildAt(it)) } }
}
