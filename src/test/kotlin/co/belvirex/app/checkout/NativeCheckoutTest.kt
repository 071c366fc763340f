/*
 * Drives CheckoutActivity and the main screen's cart against the server's sample store through the
 * buyer's email, a shipping address, the rate choice, a card and order completion. The server's
 * stored checkout is used to check what arrived. Screens are built with Robolectric and kept in
 * screens so that clear can tear them down. Helpers fill the dialog forms and wait on the main
 * looper, and fillCheckout must run before the complete button is pressed.
 */
package co.belvirex.app.checkout

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import co.belvirex.app.R
import co.belvirex.app.cart.StorefrontTestSupport
import co.belvirex.app.checkout.modules.checkout.CheckoutActivity
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.testing.Launch
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.webview.checkoutchallenge.SecurePaymentChallengeActivity
import co.belvirex.datamodel.helpers.RawIdHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.urbanairship.UAirship
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.time.Duration

/** The native checkout screen against the stand-in Storefront: address, rates, card, 3-D Secure. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class NativeCheckoutTest : StorefrontTestSupport() {

    /**
     * Every activity controller a test builds, kept so that clear can destroy it.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    /** Shipped to the buyer: a pickup store chosen by an earlier test would replace the address row. */
    @Before
    fun shipToMe() = StoreLocatorRepository.updateSelectedStore(null)

    /** Screens are closed first, so no request of theirs lands in the next test. */
    @After
    fun clear() {
        // runCatching keeps one screen that fails to pause, stop or destroy from blocking the rest
        // and the repository clearing.
        screens.forEach { runCatching { it.pause().stop().destroy() } }
        CartRepository.clear()
        CheckoutRepository.clear()
    }

    /**
     * Adds one unit of the matching variant through CartRepository.addProduct; single throws
     * unless exactly one variant has that raw id.
     */
    private fun putInCart(productRawId: String, variantRawId: String) = runBlocking {
        val product = ShopifyProductsDataSource.findProductsById(listOf(RawIdHelper.toProductId(productRawId))).single()
        CartRepository.addProduct(CartItem(product, product.getVariantsObjects().single { RawIdHelper.rawId(it) == variantRawId }, 1), null)
    }

    /**
     * Idles the main looper in 300 ms steps until the check holds. It returns false after about 15
     * seconds, which is why callers wrap it in assertTrue.
     */
    private fun idle(until: () -> Boolean = { true }): Boolean {
        val deadline = System.currentTimeMillis() + 15_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            if (until()) return true
            Thread.sleep(20)
        } while (System.currentTimeMillis() < deadline)
        return false
    }

    /**
     * Builds the screen with no intent and waits until the complete order button is in its layout.
     */
    private fun openCheckout(): CheckoutActivity =
        Robolectric.buildActivity(CheckoutActivity::class.java).also { screens += it }.setup().get().also { screen ->
            assertTrue(idle { screen.findViewById<View>(R.id.completeOrderButton) != null })
        }

    private fun fillDialog(vararg fields: Pair<Int, String>) {
        // Takes the most recently created dialog, so the view that opens the form must have been
        // clicked just before; a missing field id fails through the !! operator.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        fields.forEach { (id, value) -> dialog.findViewById<EditText>(id)!!.setText(value) }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun enterAddress(screen: Activity, country: String) {
        // The edit button is awaited before it is clicked; the country is passed as a two-letter
        // code, US or CA in these tests.
        assertTrue(idle { screen.findViewById<View>(R.id.editAddressButton) != null })
        screen.findViewById<View>(R.id.editAddressButton).performClick()
        fillDialog(
            R.id.firstName to "Ada", R.id.lastName to "Lovelace", R.id.address1 to "1 Main St",
            R.id.city to "Springfield", R.id.zip to "62701", R.id.country to country
        )
    }

    /** Email, a US address (its first rate is chosen) and the card: the checkout is ready to place. */
    private fun fillCheckout(screen: Activity, cardNumber: String) {
        screen.findViewById<EditText>(R.id.emailInput).setText("ada@example.com")
        // Each step waits for the repository's checkout to show the previous change, so the
        // address and card dialogs work on an up-to-date checkout.
        screen.findViewById<View>(R.id.continueButton).performClick()
        assertTrue(idle { CheckoutRepository.checkout?.email == "ada@example.com" })
        enterAddress(screen, "US")
        assertTrue(idle { CheckoutRepository.checkout?.shippingLine != null })
        screen.findViewById<View>(R.id.paymentLayout).performClick()
        fillDialog(
            R.id.cardNumber to cardNumber, R.id.cardName to "Ada Lovelace", R.id.expiryMonth to "12",
            R.id.expiryYear to "2040", R.id.cvv to "123"
        )
        // The payment row must end with the card's last four digits; for 4242424242424242 that is
        // 4242.
        assertTrue(idle { screen.findViewById<TextView>(R.id.paymentInformation).text.endsWith(cardNumber.takeLast(4)) })
    }

    /** The main screen's Cart tab, its Checkout tapped: the native checkout that opens. */
    private fun checkoutFromCart(main: Activity): Intent {
        main.findViewById<BottomNavigationView>(R.id.mainBottomNavigation).selectedItemId = 2 // Home, Browse, Cart
        idle()
        main.findViewById<View>(R.id.checkoutButton).performClick()
        // Reading nextStartedActivity removes the intent from the queue. The activity itself is
        // not started, so tests that need the screen build it from this intent.
        assertTrue(idle { shadowOf(main).peekNextStartedActivity() != null })
        return shadowOf(main).nextStartedActivity
    }

    @Suppress("UNCHECKED_CAST")
    private fun serverLines() =
        (server.checkout(CheckoutRepository.checkout!!.id)!!["lineItems"] as List<Map<String, Any>>).map { it["title"] to it["quantity"] }

    @Test
    fun aProductAddedAfterTheCheckoutWasMadeReachesItAndTheCartShowsItsTotal() {
        val main = Launch.fromLauncher().next!!
        putInCart("7008", "8071")
        // The first Checkout tap creates the checkout. The second tap below must reuse its id and
        // send the added line.
        checkoutFromCart(main)
        val checkoutId = CheckoutRepository.checkout!!.id

        putInCart("7006", "8051")
        // Waits until the cart shows $63.00 for both items.
        assertTrue(idle { main.findViewById<TextView>(R.id.finalSubtotal).text.toString() == "$63.00" })
        checkoutFromCart(main)
        assertEquals(checkoutId, CheckoutRepository.checkout!!.id)
        assertEquals(listOf("Wool Beanie" to 1L, "Pleated Skirt" to 1L), serverLines())
    }

    @Test
    fun afterAnOrderTheCartShowsNoTotalAndTheNextCheckoutHoldsJustTheNewLineWithoutAnError() {
        val main = Launch.fromLauncher().next!!
        putInCart("7008", "8071")
        // The checkout screen is built from the intent that the cart's Checkout tap produced.
        val screen = Robolectric.buildActivity(CheckoutActivity::class.java, checkoutFromCart(main)).also { screens += it }.setup().get()
        fillCheckout(screen, "4242424242424242")
        screen.findViewById<View>(R.id.completeOrderButton).performClick()
        assertTrue(idle { screen.isFinishing })
        idle()
        // After the order, the repository holds no checkout and the cart's subtotal is blank.
        assertNull(CheckoutRepository.checkout)
        assertEquals("", main.findViewById<TextView>(R.id.finalSubtotal).text.toString())

        putInCart("7006", "8051")
        checkoutFromCart(main)
        // The new checkout holds only the skirt and none of the paid beanie.
        assertEquals(listOf("Pleated Skirt" to 1L), serverLines())
        // Collects the message text of every dialog shown in this test. All of them are empty, so
        // no error dialog appeared.
        val messages = ShadowDialog.getShownDialogs().mapNotNull { (it as AlertDialog).findViewById<TextView>(android.R.id.message)?.text }
        assertTrue(messages.toString(), messages.all { it.isEmpty() }) // the address and card forms only
    }

    @Test
    fun anAddressListsTheStoresRatesAndTheCardCompletesTheOrderClearingTheCart() {
        putInCart("7001", "8002")
        val screen = openCheckout()
        fillCheckout(screen, "4242424242424242")

        val rates = screen.findViewById<Spinner>(R.id.shippingRateSpinner).adapter
        // The spinner lists the server's two rates in order, and the checkout carries the first
        // rate's handle.
        assertEquals(listOf("Standard", "Express"), (0 until rates.count).map { (rates.getItem(it) as ShippingRate).title })
        assertEquals("standard", CheckoutRepository.checkout!!.shippingLine!!.handle)
        val checkoutId = CheckoutRepository.checkout!!.id

        screen.findViewById<View>(R.id.completeOrderButton).performClick()
        assertTrue(idle { screen.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(CartRepository.products.isEmpty())
        assertNotNull(server.checkout(checkoutId)!!["completedAt"])
    }

    @Test
    fun withOrderTrackingTheRatesShowTheirDeliveryEstimatesAndTheChosenOneIsWrittenOnTheCheckout() {
        Launch.fromLauncher() // the sample store's settings: native checkout, order tracking on
        putInCart("7001", "8002")
        val screen = openCheckout()
        enterAddress(screen, "US")
        assertTrue(idle { CheckoutRepository.checkout?.shippingLine != null })

        val spinner = screen.findViewById<Spinner>(R.id.shippingRateSpinner)
        val rows = (0 until spinner.adapter.count).map {
            // Renders each drop-down row and splits its title into lines: the rate name, then an
            // Arrives line.
            spinner.adapter.getDropDownView(it, null, spinner).findViewById<TextView>(R.id.shippingTitle).text.lines()
        }
        assertEquals(listOf("Standard", "Express"), rows.map { it.first() })
        assertTrue(rows.toString(), rows.all { it.size == 2 && it[1].startsWith("Arrives ") })
        // The two estimates differ, so the attribute checked below can tell the rates apart.
        assertNotEquals(rows[0][1], rows[1][1])
        val checkoutId = CheckoutRepository.checkout!!.id
        // True when the server's checkout holds exactly one custom attribute, estimatedDelivery,
        // set to the rate title and its estimate.
        val written = { title: String, estimate: String ->
            server.checkout(checkoutId)!!["customAttributes"] == listOf(mapOf("key" to "estimatedDelivery", "value" to "$title: $estimate"))
        }
        assertTrue(idle { written("Standard", rows[0][1]) }) // the first rate, chosen for the buyer

        spinner.setSelection(1)
        // Picking Express must change both the checkout's rate handle and the written estimate.
        assertTrue(idle { CheckoutRepository.checkout?.shippingLine?.handle == "express" && written("Express", rows[1][1]) })
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun withAirshipOnAnOrderPaidByCardIsRecordedAsCompletedWithItsTotal() {
        val app = server.app("eE93weTd1e")
        ((app["settings"] as MutableMap<String, Any>)["integrations"] as MutableList<Any>) += mapOf("type" to "airship", "enabled" to true)
        app["access"] = mapOf("insights-tracker" to true)
        Launch.fromLauncher()
        // Events recorded during launch are cleared, so single below sees only the purchase's
        // event.
        UAirship.shared().trackedEvents.clear()
        putInCart("7001", "8002")
        val screen = openCheckout()
        fillCheckout(screen, "4242424242424242")
        val checkout = CheckoutRepository.checkout!!

        screen.findViewById<View>(R.id.completeOrderButton).performClick()
        // Waits for the insights event. It then checks that Airship tracked one Completed Checkout
        // event with the checkout's id, and that the insights total equals the checkout total as a
        // string.
        assertTrue(idle { server.insightsEvents().any { it["event"] == "PURCHASE_COMPLETED" } })
        val completed = UAirship.shared().trackedEvents.single { it.eventName == "Completed Checkout" }
        assertEquals(mapOf("Completed Checkout ID" to checkout.id), completed.properties)
        val recorded = server.insightsEvents().single { it["event"] == "PURCHASE_COMPLETED" }["properties"] as Map<*, *>
        assertEquals(checkout.total!!.amount.toString(), recorded["total"])
    }

    @Test
    fun theStoresRuleRefusesAnAddressWithItsMessageAndTakesOneItShipsTo() {
        // Switches the configuration to another store for this test; with that store, a CA address
        // is refused for this product.
        BelvirexConfiguration.app = BelvirexConfiguration.app!!.copy(shopifyStore = "uberchicbeauty")
        putInCart("7009", "8081") // tagged to ship within the USA only
        val screen = openCheckout()
        // Looked up on each call, so the waits read the current error view.
        val error = { screen.findViewById<TextView>(R.id.addressError) }

        enterAddress(screen, "CA")
        assertTrue(idle { error().visibility == View.VISIBLE })
        // The refusal shows the app's restricted-country message, and no shipping address is set
        // on the checkout.
        assertEquals(screen.getString(R.string.address_error_restricted_shipping_country), error().text.toString())
        assertNull(CheckoutRepository.checkout?.shippingAddress)

        enterAddress(screen, "US")
        assertTrue(idle { CheckoutRepository.checkout?.shippingAddress != null && error().visibility == View.GONE })
    }

    @Test
    fun aCardThatAsksForAChallengeShowsTheSecurePageWhichClosesOnceConfirmed() {
        putInCart("7001", "8002")
        val screen = openCheckout()
        // With this card number, completing the order is expected to start
        // SecurePaymentChallengeActivity instead of finishing.
        fillCheckout(screen, "4000000000003220")
        val checkoutId = CheckoutRepository.checkout!!.id

        screen.findViewById<View>(R.id.completeOrderButton).performClick()
        assertTrue(idle { shadowOf(screen).peekNextStartedActivityForResult() != null })
        val started = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(SecurePaymentChallengeActivity::class.java.name, started.component!!.className)
        val challenge = Robolectric.buildActivity(SecurePaymentChallengeActivity::class.java, started).also { screens += it }.setup().get()
        idle()
        // The challenge page's URL comes in the intent's url extra, and the WebView loads that
        // same URL.
        val page = started.getStringExtra("url")!!
        assertEquals(page, shadowOf(challenge.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // The page is fetched directly to check its content; the order is still not completed at
        // this point.
        assertTrue(URL(page).readText().contains("Confirm your payment"))
        assertNull(server.checkout(checkoutId)!!["completedAt"])

        URL("$page/complete").readText() // the buyer confirms on the bank's page
        // After the confirmation request, the challenge finishes with RESULT_OK, the checkout
        // screen closes, the cart empties and the server's checkout is completed.
        assertTrue(idle { challenge.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(challenge).resultCode)
        assertTrue(idle { screen.isFinishing })
        assertTrue(CartRepository.products.isEmpty())
        assertNotNull(server.checkout(checkoutId)!!["completedAt"])
    }
}
