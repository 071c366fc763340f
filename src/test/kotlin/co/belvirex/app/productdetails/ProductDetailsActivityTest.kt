/*
 * Drives ProductDetailsActivity end to end against the StubServer. startServer starts the server
 * and calls useSettings, which rebuilds BelvirexConfiguration.app from the server's app record and
 * sets up the Shopify client again. A test that needs other settings calls useSettings again with
 * an edit before it opens a page. open builds the activity from a deep-link intent by product
 * handle. The waitFor extension then polls the visible texts of the page's list until a predicate
 * holds. stop clears the cart, drains the looper, unsets the app and stops the server, in that
 * order.
 */
package co.belvirex.app.productdetails

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.models.app.App
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.productdetails.modules.ProductDetailsActivity
import co.belvirex.app.productdetails.modules.fullimage.FullImageSharedActivity
import co.belvirex.app.productdetails.modules.installmentpaymentdialog.InstallmentPaymentDialogFragment
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.productdetails.utils.helpers.PDPVariantSelector
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.utilities.enums.AddressableActivities
import kotlinx.coroutines.runBlocking
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.customviews.CartIconView
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.cart.modules.cart.CartViewModel
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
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
import java.time.Duration

/** The product page against the stand-in store: its blocks are those of stubs/data/app.json. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class ProductDetailsActivityTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(StubServer.DEFAULT_PORT)
        // Each test starts from the server's settings unchanged.
        useSettings {}
    }

    /** The app settings the stand-in Parse server serves (changed by [change]), as start-up keeps them. */
    private fun useSettings(change: (MutableMap<String, Any?>) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        val settings = Gson().fromJson(Gson().toJson(server.app("eE93weTd1e")["settings"]), Map::class.java) as MutableMap<String, Any?>
        change(settings)
        // A second round trip binds the edited map to the typed Settings; keys with no matching
        // field are dropped. The other App fields are fixed values.
        BelvirexConfiguration.app = App(
            shopifyApiKey = "demo-storefront-token", shopifyStore = "belvirex-demo", createdAt = null,
            settings = Gson().fromJson(Gson().toJson(settings), Settings::class.java), mainLogo = null, appIcon = null,
            title = "Belvirex Demo", nativeCheckout = true, access = null
        )
        // Runs after app is replaced, so the client is set up again under the current
        // configuration on every settings change.
        ShopifyHelper.setupClient(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        CartRepository.clear()
        // Drains the work that clearing the cart posted while the configuration is still in place,
        // before app is set to null.
        shadowOf(Looper.getMainLooper()).idle()
        BelvirexConfiguration.app = null
        server.stop()
    }

    /**
     * configure runs on the created activity before start and resume, so a test can change it
     * before the page first shows.
     */
    private fun open(handle: String, configure: ProductDetailsActivity.() -> Unit = {}): ProductDetailsActivity {
        val intent = ProductDetailsNavigator.getProductDetailsActivityIntent(
            RuntimeEnvironment.getApplication().packageName, ProductViewSource.deep_link, productHandle = handle
        )
        return Robolectric.buildActivity(ProductDetailsActivity::class.java, intent).create().apply { get().configure() }
            .start().resume().visible().get()
    }

    /**
     * Up to 20 seconds, advancing the looper 50 ms per pass. It returns the snapshot of texts that
     * satisfied the predicate, so tests can assert on exactly that snapshot. A timeout error
     * quotes the last texts seen.
     */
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

    /**
     * Depth-first in child order, skipping any view that is not VISIBLE together with its whole
     * subtree and dropping blank texts. For example, a GONE row contributes nothing even if its
     * own TextViews are VISIBLE.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Collects spinners depth-first in layout order, which is what lets callers destructure them
     * as (size, color).
     */
    private fun ProductDetailsActivity.spinners(): List<Spinner> {
        val found = mutableListOf<Spinner>()
        fun walk(v: View) {
            if (v is Spinner) found += v
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(findViewById<RecyclerView>(co.belvirex.app.productdetails.R.id.recyclerView))
        return found
    }

    /**
     * Searches inside the attached rows for the id, not the list itself. firstNotNullOf throws
     * NoSuchElementException when no attached row holds the id.
     */
    private fun ProductDetailsActivity.view(id: Int): View = findViewById<RecyclerView>(co.belvirex.app.productdetails.R.id.recyclerView)
        .let { list -> (0 until list.childCount).firstNotNullOf { list.getChildAt(it).findViewById<View>(id) } }

    @Test
    fun openingByHandleShowsTheTitlePriceAndOptionsOfTheCatalogProduct() {
        val page = open("classic-tee")

        val shown = page.waitFor { "Classic Tee" in it && "Black" in it }

        // Title, the first variant for sale (S / Black) and its price, then one dropdown per option.
        assertEquals(listOf("Classic Tee", "$19.99"), shown.subList(shown.indexOf("Classic Tee"), shown.indexOf("Classic Tee") + 2))
        // Reads what each spinner currently shows through its selected view.
        assertEquals(listOf("S", "Black"), page.spinners().map { (it.selectedView as TextView).text.toString() })
        assertEquals("Classic Tee", page.title)
    }

    @Test
    fun choosingOtherOptionsChangesThePriceAndTheSoldOutState() {
        val page = open("classic-tee")
        page.waitFor { "Black" in it }
        // Destructuring takes the first two spinners; any further ones are ignored, and fewer than
        // two throws.
        val (size, color) = page.spinners()

        size.setSelection(2) // M
        page.waitFor { "M" in it }
        color.setSelection(2) // White: M / White is on sale
        page.waitFor { "$24.99" in it }
        // The add-to-bag button is shown for a variant that is on sale.
        assertEquals(View.VISIBLE, page.view(co.belvirex.app.productdetails.R.id.addToCartButton).visibility)

        size.setSelection(3) // L / White has none left: the shop offers a back-in-stock notice instead
        page.waitFor { "Notify me when available" in it }
        // For a variant with none left, the button is GONE rather than merely disabled.
        assertEquals(View.GONE, page.view(co.belvirex.app.productdetails.R.id.addToCartButton).visibility)
    }

    @Test
    fun addToBagPutsTheChosenVariantInTheCartAndTheCountFollows() {
        val page = open("classic-tee")
        page.waitFor { "Black" in it }

        page.view(co.belvirex.app.productdetails.R.id.addToCartButton).performClick()
        // The cart lines are read from PreferencesHelper, which also proves the add reached
        // storage.
        page.waitFor { PreferencesHelper.getInstance().cartItems?.isNotEmpty() == true }

        val line = PreferencesHelper.getInstance().cartItems!!.single()
        // Compares the raw form of the line's variant id, and checks one unit was added.
        assertEquals("8001", RawIdHelper.rawId(line.variantId))
        assertEquals(1, line.amount)
        // CartIconView carries the cart count as its contentDescription, so the wait ends once the
        // icon reads "1".
        page.waitFor { page.findViewById<CartIconView>(co.belvirex.app.productdetails.R.id.cartIconView).contentDescription == "1" }
    }

    @Test
    fun aCallerThatAskedForAResultGetsOkOnceTheProductIsInTheCart() {
        // setCallingActivity makes the activity look as if it was started for a result. It runs
        // through configure, so it is set before the activity starts.
        val page = open("classic-tee") { shadowOf(this).setCallingActivity(ComponentName(packageName, "co.belvirex.app.search.modules.search.SearchActivity")) }
        page.waitFor { "Black" in it }

        page.view(co.belvirex.app.productdetails.R.id.addToCartButton).performClick()
        page.waitFor { page.isFinishing }

        // The result is checked only once the page is finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    @Test
    fun aCountdownWhoseDateHasPassedIsLeftOut() {
        // The tee's sale ends in 2099: its countdown shows.
        assertTrue(open("classic-tee").waitFor { "Classic Tee" in it }.contains("Sale ends in"))

        // The sweater's ended in 2024: the page shows without it.
        val sweater = open("striped-sweater").waitFor { "Striped Sweater" in it && "M" in it }
        // The assertion message lists the sweater page's texts if the countdown is still there.
        assertFalse(sweater.toString(), "Sale ends in" in sweater)
    }

    @Test
    fun tappingAGalleryPictureOpensItFullScreen() {
        val page = open("classic-tee")
        page.waitFor { "Black" in it }

        // The gallery shares the recyclerView id with the page's list; view() searches inside
        // rows, so it returns the nested gallery and not the outer list.
        val gallery = page.view(co.belvirex.app.productdetails.R.id.recyclerView) as RecyclerView
        gallery.getChildAt(0).performClick()

        // Read without waiting, because the click starts the activity synchronously.
        val started = shadowOf(page).nextStartedActivity
        assertEquals(FullImageSharedActivity::class.java.name, started.component!!.className)
        assertTrue(started.getStringExtra("url")!!.endsWith("classic-tee-black.png"))
    }

    @Test
    fun theFavouriteButtonOfASignedOutShopperAsksForASignIn() {
        // Enables the wishlist integration before open, so the page is built with favouriting on.
        useSettings { settings ->
            @Suppress("UNCHECKED_CAST")
            (settings["integrations"] as MutableList<Any?>) += mapOf("type" to "belvirex-wishlist", "enabled" to true)
        }
        val page = open("classic-tee")
        page.waitFor { "Black" in it }

        // A signed-out shopper gets the favoritingNotAllowed view instead of the favourite button.
        page.view(co.belvirex.app.productdetails.R.id.favoritingNotAllowed).performClick()

        assertEquals(AddressableActivities.USER_AUTHENTICATION_ACTIVITY.className, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFavouriteSavedOnTheProductPageIsFavouritedInTheCart() = runBlocking {
        useSettings { (it["integrations"] as MutableList<Any?>) += mapOf("type" to "belvirex-wishlist", "enabled" to true) }
        UserRepository.authenticateUser("jane@example.com", "secret123")
        val page = open("classic-tee")
        page.waitFor { "Black" in it }
        page.view(co.belvirex.app.productdetails.R.id.favoriteButton).performClick()
        // Waits until the wishlist repository holds a favourite variant before the cart is filled.
        page.waitFor { WishlistRepository.getAllFavoriteVariantIds().isNotEmpty() }
        val product = ShopifyProductsDataSource.findProductByHandle("classic-tee")
        // Puts the same product's first variant in the cart directly through CartRepository.
        CartRepository.addProduct(CartItem(product, product.getVariantsObjects().first(), 1), null)
        shadowOf(Looper.getMainLooper()).idle()
        // A fresh CartViewModel runs updateFavorites. The wait below only uses the page to poll,
        // since its predicate ignores the texts it is given.
        CartViewModel().updateFavorites()
        assertTrue(page.waitFor { CartRepository.products.single().isFavorited }.isNotEmpty())
    }

    @Test
    fun theDescriptionAccordionOpensOnATap() {
        val page = open("classic-tee")
        // Trims the text because the description may carry surrounding whitespace.
        val description = { texts: List<String> -> texts.any { it.trim() == "A soft cotton tee for every day." } }
        // The accordion starts closed: the header is shown but the body text is not.
        assertFalse(description(page.waitFor { "Description" in it }))

        page.view(co.belvirex.app.productdetails.R.id.pdpDescriptionButton).performClick()

        // waitFor throws if the body never appears after the tap.
        page.waitFor(description)
    }

    @Test
    fun aLinkToAnImageOpensTheFullImageScreen() {
        val page = open("classic-tee")
        page.waitFor { "Size guide" in it }

        page.view(co.belvirex.app.productdetails.R.id.linkButton).performClick()

        val started = shadowOf(page).nextStartedActivity
        assertEquals(AddressableActivities.FULL_IMAGE_ACTIVITY.className, started.component!!.className)
        assertTrue(started.getStringExtra("url")!!.endsWith("images/size-guide.png"))
    }

    @Test
    fun theInstallmentRowOpensTheProvidersExplanation() {
        val page = open("classic-tee")
        page.waitFor { "or 4 interest-free payments of $5.00 with Afterpay" in it }

        page.view(co.belvirex.app.productdetails.R.id.installmentPaymentLayout).performClick()
        // Runs the dialog fragment's transaction before the fragment manager is searched.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = page.supportFragmentManager.fragments.filterIsInstance<InstallmentPaymentDialogFragment>().single()
        // Reads the dialog's own view tree, since it is not part of the page's list.
        assertTrue(texts(dialog.requireView()).contains("Pay in 4 with Afterpay"))
    }

    @Test
    fun aBannerTaggedForSaleProductsShowsOnThemAndOpensItsCollection() {
        val page = open("striped-sweater")
        val shown = page.waitFor { "Striped Sweater" in it && "On sale" in it }
        // A second page for the tee shows the same banner block left out.
        assertFalse("On sale" in open("classic-tee").waitFor { "Classic Tee" in it })

        page.view(co.belvirex.app.productdetails.R.id.imageView).performClick()

        val started = shadowOf(page).nextStartedActivity
        assertEquals(AddressableActivities.PRODUCTS_LIST_ACTIVITY.className, started.component!!.className)
        // toCollectionId turns the raw id into the form the extra holds. The assertion message
        // lists the sweater page's texts.
        assertEquals(shown.toString(), RawIdHelper.toCollectionId("4005"), started.getStringExtra("collection_shopify_id"))
    }

    @Test
    fun aSignedInShopperAsksForABackInStockNoticeOfASoldOutVariant() {
        runBlocking { UserRepository.authenticateUser("jane@example.com", "secret123") }
        val page = open("classic-tee")
        // The rows filled later (reviews, related, photos) rebind the list: choose once they are in.
        page.waitFor { "Black" in it && "Seen on Instagram" in it && "You may also like" in it && it.any { t -> "reviews" in t } }
        val (size, color) = page.spinners()
        size.setSelection(3)
        page.waitFor { "L" in it }
        // Size is chosen before colour, each waited for, so both selections land on the same
        // variant.
        color.setSelection(2)
        page.waitFor { "Notify me when available" in it }

        page.view(co.belvirex.app.productdetails.R.id.notifyWhenAvailableButton).performClick()
        // The StubServer records each back-in-stock request it receives.
        page.waitFor { server.backInStockSubscriptions().isNotEmpty() }

        assertEquals(listOf(mapOf("email" to "jane@example.com", "variant" to "8004")), server.backInStockSubscriptions())
    }

    @Test
    fun aValueIsForPurchaseOnlyTogetherWithTheOtherChoicesOfAVariantForSale() = runBlocking {
        // M / White chosen: S / White does not exist, L / White has none left; both colours exist in M.
        val selector = PDPVariantSelector(ShopifyProductsDataSource.findProductByHandle("classic-tee"), "8003")

        // dropdownItems returns one entry per option, size then colour, each with its values in
        // option order. A value counts as for purchase only together with the other current
        // choices.
        val (sizes, colors) = selector.dropdownItems(emptyList())

        assertEquals(listOf(false, true, false), sizes.values.map { it.isAvailableForPurchase })
        assertEquals(listOf(true, true), colors.values.map { it.isAvailableForPurchase })
    }
}
