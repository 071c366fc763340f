/*
 * Drives account screens under Robolectric against the local stub server: the checkout sign-in
 * gate reached from the cart, and the loyalty and subscription screens opened from My Account's
 * menu. Each test starts signed out, with one subscription line in the cart, and ends by clearing
 * the cart and checkout and stopping the server. Work spreads over background threads and
 * main-looper posts, so the tests poll with idleUntil instead of idling once. Started screens are
 * read from the host's shadow, then built from the same intent so they receive exactly what the
 * caller sent.
 */
package co.belvirex.app.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.account.modules.myAccount.MyAccountFragment
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationActivity
import co.belvirex.app.account.utils.enums.AccountMenuOption
import co.belvirex.app.cart.modules.cart.CartFragment
import co.belvirex.app.cart.utils.listeners.CartListener
import co.belvirex.app.loyalty.MyLoyaltyRewardsActivity
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepository
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.subscriptions.SubscriptionsActivity
import co.belvirex.app.testing.Launch
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.checkout.modules.checkout.CheckoutActivity
import co.belvirex.datamodel.helpers.RawIdHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The screens the account menu and the cart's sign-in gate start, against the sample store's settings (stubs/data). */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    /**
     * Created in start and stopped in stop, so each test gets its own server on the default port.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        // The server must be listening before the launch, which reads the store's settings from
        // it.
        server = StubServer.start(StubServer.DEFAULT_PORT)
        Launch.fromLauncher()
        // The repositories hold static sign-in state, so it is cleared here. Otherwise one test's
        // sign-in would carry into the next.
        PreferencesHelper.getInstance().logout()
        BelvirexUserRepository.authToken = null
        LoyaltyRepository.hasUpdatedAuthToken = false
        // Loads product 7001 from the stub store and picks variant 8002 by raw id. single() fails
        // the setup if the product or variant is missing or repeated.
        val tee = runBlocking { ShopifyProductsDataSource.findProductsById(listOf(RawIdHelper.toProductId("7001"))).single() }
        CartRepository.products = listOf(CartItem(tee, tee.getVariantsObjects().single { RawIdHelper.rawId(it) == "8002" }, 1,
            subscriptionProduct = ShopifySubscriptionProduct(PurchaseType.SUBSCRIPTION)))
    }

    @After
    fun stop() {
        // Clearing the repositories posts updates to the main looper, which the following idle
        // lets run.
        CheckoutRepository.clear()
        CartRepository.clear()
        // Lets the posted values land before the main looper is reset (a lost post would stop the LiveData's next ones).
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
    }

    /**
     * Idles the main looper and sleeps 20 ms between checks so background work can finish. After
     * 30 s the final assert fails with "timed out" instead of hanging the run.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    /**
     * Hosts the fragment in a plain AppCompatActivity with the app theme. commitNow attaches it
     * synchronously, so its view exists on return.
     */
    private fun host(fragment: Fragment): AppCompatActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.setTheme(R.style.AppTheme)
        shadowOf(host).clearNextStartedActivities() // the start-up's own
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    /** Picks the option in My Account's menu and opens the screen it starts. */
    private fun <T : Activity> openFromMyAccount(option: AccountMenuOption, screen: Class<T>): T {
        val myAccount = MyAccountFragment()
        val host = host(myAccount)
        // Calls the menu handler directly rather than clicking a row, then idles so the start
        // lands in the host's shadow.
        myAccount.onAccountMenuOptionClicked(option)
        shadowOf(Looper.getMainLooper()).idle()
        // Reading nextStartedActivity consumes the start, so each call to openFromMyAccount sees
        // only the start it caused.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(screen.name, started.component!!.className)
        return Robolectric.buildActivity(screen, started).setup().get()
    }

    /** Each row's texts, joined by " | ". */
    private fun RecyclerView.texts(): List<String> {
        // The RecyclerView only creates child views once measured and laid out. The 1080×4000
        // layout gives room for several rows, and only rows created within it are returned.
        measure(0, 0); layout(0, 0, 1080, 4000)
        // Walks the view tree depth-first, collecting the text of every TextView in child order.
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        return (0 until childCount).map { texts(getChildAt(it)).joinToString(" | ") }
    }

    @Test
    fun checkoutNeedingASignInOpensTheSignInAndGoesOnToTheCheckoutAfterIt() {
        val cart = CartFragment().apply { listener = object : CartListener {
            override fun onGoShopping() {}
            override fun onCartTitle(title: String) {}
        } }
        val host = host(cart)
        // Clicking checkout on a cart whose line is a subscription leads to the sign-in screen,
        // started for a result.
        cart.requireView().findViewById<View>(R.id.checkoutButton).performClick()
        idleUntil { shadowOf(host).peekNextStartedActivityForResult() != null }
        val signIn = shadowOf(host).nextStartedActivityForResult.intent
        // Draining this entry keeps the later peek from finding the sign-in again instead of the
        // checkout.
        shadowOf(host).nextStartedActivity // the same start, in the plain list
        assertEquals(UserAuthenticationActivity::class.java.name, signIn.component!!.className)

        // Built from the intent the cart sent, so the sign-in screen sees the same extras.
        val screen = Robolectric.buildActivity(UserAuthenticationActivity::class.java, signIn).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<TextView>(co.belvirex.app.account.R.id.emailEditText).text = "jane@example.com"
        screen.findViewById<TextView>(co.belvirex.app.account.R.id.passwordEditText).text = "secret123"
        screen.findViewById<View>(co.belvirex.app.account.R.id.loginButton).performClick()
        // A successful sign-in finishes the screen with RESULT_OK and a WEB_CHECKOUT payment type
        // in the result intent.
        idleUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val result = shadowOf(screen).resultIntent
        assertEquals(PaymentType.WEB_CHECKOUT, result.getSerializableExtra("paymentType"))

        // Hands the sign-in's result back to the host as if the screen had returned, and the cart
        // then starts the checkout.
        shadowOf(host).receiveResult(signIn, Activity.RESULT_OK, result)
        idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        assertEquals(CheckoutActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun myLoyaltyRewardsShowsPointsRewardsAndWaysToEarnAndARedeemAppliesItsCode() {
        // Signs in through the repository first, so the loyalty screen loads a signed-in
        // customer's points.
        runBlocking { UserRepository.authenticateUser("jane@example.com", "secret123") }
        val screen = openFromMyAccount(AccountMenuOption.MY_LOYALTY_REWARDS, MyLoyaltyRewardsActivity::class.java)
        val points = screen.findViewById<TextView>(R.id.pointsTextView)
        val rewards = screen.findViewById<RecyclerView>(R.id.rewardsRecyclerView)
        // Waits for both the points text and the three ways-to-earn rows, so the rewards list is
        // read only after the data has arrived.
        idleUntil { points.text.isNotEmpty() && screen.findViewById<RecyclerView>(R.id.waysToEarnRecyclerView).texts().size == 3 }

        assertEquals("1200 points", points.text.toString())
        val rows = rewards.texts()
        assertEquals(3, rows.size)
        assertTrue(rows[0], rows[0].contains("\$5 off | 500 pts"))

        // Redeeming the first, 500-point reward takes the balance from 1200 to 700 points.
        rewards.getChildAt(0).findViewById<Button>(R.id.redeemButton).performClick()
        idleUntil { points.text.toString() == "700 points" }
        // The redeemed reward's code, with its "LOY-" prefix, is applied to the checkout and must
        // pass the loyalty repository's applicability check.
        assertTrue(CheckoutRepository.appliedDiscountsAsString, CheckoutRepository.appliedDiscountsAsString.startsWith("LOY-"))
        assertTrue(LoyaltyRepository.isDiscountCodeApplicableToCurrentCheckout(CheckoutRepository.appliedDiscountsAsString))
    }

    @Test
    fun mySubscriptionsListsTheSignedInCustomersSubscriptions() {
        runBlocking { UserRepository.authenticateUser("jane@example.com", "secret123") }
        val screen = openFromMyAccount(AccountMenuOption.MY_SUBSCRIPTIONS, SubscriptionsActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until both of the signed-in customer's subscriptions are shown, before reading
        // each row's joined texts.
        idleUntil { list.texts().size == 2 }

        val rows = list.texts()
        assertTrue(rows[0], rows[0].contains("Classic Tee - M / Black | 1 × \$19.99, every 1 month | Next order: 2025-07-01"))
        assertTrue(rows[1], rows[1].contains("Canvas Tote | 2 × \$25.00, every 2 weeks"))
    }
}
