/*
 * Drives Google Pay from the cart screen. CartFragment is hosted in a bare FragmentActivity, its
 * Google Pay button creates the checkout in GooglePayCheckoutRepository, and the wallet's answers
 * are fed in by calling onActivityResult directly. payFromCart, review and submit must run in that
 * order, because each needs the checkout, the review intent or the screen that the previous step
 * produced. Results are checked both in the app and in the server's stored checkout.
 */
package co.belvirex.app.checkout

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import co.belvirex.app.R
import co.belvirex.app.cart.StorefrontTestSupport
import co.belvirex.app.cart.modules.cart.CartFragment
import co.belvirex.app.checkout.modules.revieworder.ReviewOrderActivity
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.googlepayrepository.GooglePayCheckoutRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import com.google.android.gms.identity.intents.model.UserAddress
import com.google.android.gms.wallet.FullWallet
import com.google.android.gms.wallet.MaskedWallet
import com.google.gson.JsonParser
import com.shopify.buy3.pay.PayHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Google Pay from the cart, through the wallet stand-in, the order review and the tokenized payment. */
@RunWith(RobolectricTestRunner::class)
class GooglePayCheckoutTest : StorefrontTestSupport() {

    /**
     * Serves as the address of both the masked and the full wallet, so the review's shipping name
     * comes from it.
     */
    private val address = UserAddress("Ada Lovelace", "1 Main St", null, "Springfield", "IL", "US", "62701")

    @Before
    fun enableGooglePay() {
        // An enabled google-pay integration is put into the settings before the cart screen is
        // built.
        val integrations = JsonParser.parseString("""[{"type":"google-pay","enabled":true,"key":"merchant-1"}]""").asJsonArray
        BelvirexConfiguration.app = BelvirexConfiguration.app!!.copy(settings = Settings(integrations = integrations))
        runBlocking {
            val tee = ShopifyProductsDataSource.findProductsById(listOf(RawIdHelper.toProductId("7001"))).single()
            CartRepository.addProduct(CartItem(tee, tee.getVariantsObjects().single { RawIdHelper.rawId(it) == "8002" }, 1), null)
        }
    }

    /**
     * GooglePayCheckoutRepository.checkout is shared state; resetting it stops the next test's
     * wait for a new checkout from passing at once.
     */
    @After
    fun clear() {
        CartRepository.clear()
        CheckoutRepository.clear()
        GooglePayCheckoutRepository.checkout = null
    }

    /**
     * Idles the main looper in 300 ms steps until the check holds. It returns false after about 15
     * seconds so that callers can assert on the result.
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

    /** The cart screen with its Google Pay button tapped: the checkout goes to the wallet sheet. */
    private fun payFromCart(): Pair<FragmentActivity, CartFragment> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.setTheme(R.style.AppTheme)
        val cart = CartFragment()
        // commitNow attaches the fragment at once, so its view exists for the lookup below.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, cart).commitNow()
        idle()
        val googlePay = cart.requireView().findViewById<View>(R.id.googlePay)
        assertEquals(View.VISIBLE, googlePay.visibility)
        googlePay.performClick()
        // The checkout is made asynchronously; the extra idle afterwards lets the remaining main
        // looper work run.
        assertTrue(idle { GooglePayCheckoutRepository.checkout != null })
        idle()
        return host to cart
    }

    /** The wallet's shipping answer, as a paid wallet gives it, opens the order review. */
    @Suppress("DEPRECATION")
    private fun review(host: FragmentActivity, cart: CartFragment): Pair<Intent, ReviewOrderActivity> {
        // Hands the cart the masked wallet result that the wallet sheet would return, with the
        // address and a card description.
        cart.onActivityResult(
            PayHelper.REQUEST_CODE_MASKED_WALLET, Activity.RESULT_OK,
            Intent().putExtra(PayHelper.EXTRA_MASKED_WALLET, MaskedWallet(address, arrayOf("Visa 1111")))
        )
        assertTrue(idle { shadowOf(host).peekNextStartedActivityForResult() != null })
        // Reading nextStartedActivityForResult removes the intent from the queue that the peek
        // above checked.
        val review = shadowOf(host).nextStartedActivityForResult.intent
        return review to Robolectric.buildActivity(ReviewOrderActivity::class.java, review).setup().get().also { idle() }
    }

    /** The review submitted, and the wallet's token for it. */
    @Suppress("DEPRECATION")
    private fun submit(host: FragmentActivity, cart: CartFragment, review: Intent, screen: ReviewOrderActivity) {
        // The review must finish with RESULT_OK. That result is delivered to the host before the
        // cart is handed the full wallet with its token.
        screen.findViewById<View>(R.id.submitOrder).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        shadowOf(host).receiveResult(review, Activity.RESULT_OK, null)
        cart.onActivityResult(
            PayHelper.REQUEST_CODE_FULL_WALLET, Activity.RESULT_OK,
            Intent().putExtra(PayHelper.EXTRA_FULL_WALLET, FullWallet(address, "ada@example.com", "gtx-1", "wallet-token"))
        )
    }

    @Test
    fun withTheWalletUnpaidTheCartsCheckoutIsNotCompleted() {
        val (host, _) = payFromCart()
        val checkoutId = GooglePayCheckoutRepository.checkout!!.id

        // Without the masked wallet result, no review was started, the server's checkout has no
        // completedAt, and the line stays in the cart.
        assertNull(shadowOf(host).nextStartedActivityForResult)
        assertNull(server.checkout(checkoutId)!!["completedAt"])
        assertEquals(1, CartRepository.products.size)
    }

    @Test
    fun aPaidWalletReviewsTheOrderWithTheRatesAndPaysWithItsToken() {
        val (host, cart) = payFromCart()
        val checkoutId = GooglePayCheckoutRepository.checkout!!.id

        val (review, screen) = review(host, cart)
        val rates = screen.findViewById<Spinner>(R.id.shippingRateSpinner).adapter
        assertEquals(2, rates.count)
        // The card description from the masked wallet is shown as its last four digits behind
        // dots.
        assertEquals("•••• 1111", screen.findViewById<TextView>(R.id.cardText).text.toString())
        assertEquals("Ada Lovelace", screen.findViewById<TextView>(R.id.shippingName).text.toString())

        submit(host, cart, review, screen)
        // An emptied cart marks the end of the payment; the server's checkout then carries
        // completedAt.
        assertTrue(idle { CartRepository.products.isEmpty() })
        assertNotNull(server.checkout(checkoutId)!!["completedAt"])
    }

    @Test
    fun theRateChosenInTheReviewIsTheOnePaidFor() {
        val (host, cart) = payFromCart()
        val checkoutId = GooglePayCheckoutRepository.checkout!!.id
        val (review, screen) = review(host, cart)

        screen.findViewById<Spinner>(R.id.shippingRateSpinner).setSelection(1) // Express
        // Waits until the shipping amount shows 15.00 after the change, so the new rate is on the
        // checkout before submitting.
        assertTrue(idle { screen.findViewById<TextView>(R.id.shipping).text.contains("15.00") })
        submit(host, cart, review, screen)

        assertTrue(idle { CartRepository.products.isEmpty() })
        // The server's checkout keeps the handle of the rate chosen in the review.
        assertEquals("express", (server.checkout(checkoutId)!!["shippingLine"] as Map<*, *>)["handle"])
    }

    @Test
    fun aRateThatCannotBeAppliedIsToldAndTheReviewShowsTheCheckoutsRateAgain() {
        val (host, cart) = payFromCart()
        val (_, screen) = review(host, cart)
        server.stop() // the shop can't be reached

        val rates = screen.findViewById<Spinner>(R.id.shippingRateSpinner)
        rates.setSelection(1)
        // With the server stopped, choosing the second rate fails and a dialog is shown. The
        // spinner then returns to position 0, the checkout's existing rate.
        assertTrue(idle { ShadowDialog.getLatestDialog()?.isShowing == true })
        idle()
        assertEquals(0, rates.selectedItemPosition)
    }
}
