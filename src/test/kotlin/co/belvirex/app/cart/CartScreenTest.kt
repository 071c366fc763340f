/*
 * Hosts CartFragment over the stub storefront and checks what its rows and totals show, how plus
 * and minus taps change the cart and its stored copy, the empty state's shopping button, promo
 * pricing, and two DialogHelper dialogs. Lines are added through CartRepository before the
 * fragment is shown, and the cart is cleared after each test. Its idle advances the main looper's
 * clock in 400 ms steps, so delayed posts such as the minus-tap wait run within a test.
 */
package co.belvirex.app.cart

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.cart.modules.cart.CartFragment
import co.belvirex.app.cart.utils.listeners.CartListener
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.settings.SettingConfig
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CartScreenTest : StorefrontTestSupport() {

    /**
     * Counts calls to the listener's onGoShopping, for the empty-cart test.
     */
    private var wentShopping = 0

    @After
    fun clearCart() = CartRepository.clear()

    private fun showCart(): CartFragment {
        // Idles first so updates posted by the test's cart setup run before the fragment reads the
        // cart.
        idle()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.setTheme(R.style.AppTheme)
        val cart = CartFragment().apply { listener = object : CartListener {
            override fun onGoShopping() { wentShopping++ }
            override fun onCartTitle(title: String) {}
        } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, cart).commitNow()
        idle()
        return cart
    }

    /**
     * Each pass moves the looper clock 400 ms and runs what falls due, then sleeps 20 ms for
     * background work. It returns on the first pass where the condition holds, which is at once
     * with the default. After 10 s it returns without failing, and callers assert afterwards.
     */
    private fun idle(until: () -> Boolean = { true }) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            if (until()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < deadline)
    }

    private fun CartFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    /**
     * Lays the list out before looking up a row, since view holders exist only for laid-out rows.
     */
    private fun CartFragment.row(position: Int): View {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView).also { it.measure(0, 0); it.layout(0, 0, 1080, 4000) }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun theCartShowsItsLinesAndSubtotalAndAPlusUpdatesTheStoredCart() = runBlocking {
        val tee = ShopifyProductsDataSource.findProductsById(listOf(RawIdHelper.toProductId("7001"))).single()
        CartRepository.addProduct(CartItem(tee, tee.getVariantsObjects().single { RawIdHelper.rawId(it) == "8002" }, 2), null)

        val cart = showCart()
        val row = cart.row(0)
        assertEquals("Classic Tee", row.findViewById<TextView>(R.id.itemName).text.toString())
        assertEquals("2", row.findViewById<TextView>(R.id.count).text.toString())
        assertEquals("2 items", cart.text(R.id.itemsCount))
        // Two tees at 19.99 give a subtotal of 39.98.
        assertTrue(cart.text(R.id.subtotal), cart.text(R.id.subtotal).contains("39.98"))

        row.findViewById<View>(R.id.addItemCount).performClick()
        // The plus tap also updates the cart saved in preferences, whose amount must reach 3.
        idle { PreferencesHelper.getInstance().cartItems?.singleOrNull()?.amount == 3 }
        assertEquals(3, PreferencesHelper.getInstance().cartItems!!.single().amount)
        assertEquals("3 items", cart.text(R.id.itemsCount))
    }

    @Test
    fun aSubscriptionLineWithoutADiscountCountsAtItsPrice() = runBlocking {
        val beans = ShopifyProductsDataSource.findProductsById(listOf(RawIdHelper.toProductId("7011"))).single()
        // Without a price adjustment the plan line counts at the variant's price: 2 × 16.00 shows
        // as 32.00.
        val plan = ShopifySubscriptionProduct(PurchaseType.SUBSCRIPTION) // a selling plan with no price adjustment
        CartRepository.addProduct(CartItem(beans, beans.getVariantsObjects().first(), 2, subscriptionProduct = plan), null)

        val cart = showCart()
        assertTrue(cart.text(R.id.subtotal), cart.text(R.id.subtotal).contains("32.00"))
    }

    @Test
    fun twoQuickMinusTapsOnASingleTeeTakeItOutOnce() = runBlocking {
        val tee = ShopifyProductsDataSource.findProductsById(listOf(RawIdHelper.toProductId("7001"))).single()
        val line = CartItem(tee, tee.getVariantsObjects().single { RawIdHelper.rawId(it) == "8002" }, 1)
        CartRepository.addProduct(line, null)

        val minus = showCart().row(0).findViewById<View>(R.id.decreaseItemCount)
        minus.performClick()
        // The line's count ends at 0, not -1, and the line leaves the cart once.
        minus.performClick() // within the 300 ms the first tap waits
        idle()
        assertEquals(0, line.count)
        assertTrue(CartRepository.products.isEmpty())
    }

    @Test
    fun anEmptyCartsGoShoppingButtonCallsTheListener() {
        CartRepository.clear()
        val cart = showCart()
        // An empty cart still shows one row holding the go-shopping button, while the checkout
        // area is hidden.
        val emptyRow = cart.row(0)
        assertEquals(View.GONE, cart.requireView().findViewById<View>(R.id.checkoutLayout).visibility)

        emptyRow.findViewById<View>(R.id.continueButton).performClick()
        assertEquals(1, wentShopping)
    }

    @Test
    fun underAPromoALineStrikesItsOwnVariantsCompareAtPrice() = runBlocking {
        // Replaces the app settings with one config entry carrying a 20 percent discount.
        BelvirexConfiguration.app = BelvirexConfiguration.app!!.copy(
            settings = Settings(settingConfig = SettingConfig(arrayListOf(mapOf("discountPercentage" to 20)))))
        val tee = ShopifyProductsDataSource.findProductsById(listOf(RawIdHelper.toProductId("7001"))).single()
        // The tee's first variant has no compare-at price; this one's is $24.99.
        CartRepository.addProduct(CartItem(tee, tee.getVariantsObjects().single { RawIdHelper.rawId(it) == "8003" }, 1), null)

        // The price text shows the discounted price, then the variant's own compare-at price.
        assertEquals("$15.99 $24.99", showCart().row(0).findViewById<TextView>(R.id.itemPrice).text.toString())
    }

    @Test
    fun anErrorsOkCallsBackOnceAndTheQueueDialogOpensWithoutPictures() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }
        var calls = 0
        // The error dialog's OK button must run the callback exactly once.
        DialogHelper.showErrorDialog(host, "Try again") { calls++ }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(1, calls)

        // The checkout queue dialog opens even with an empty list of pictures.
        DialogHelper.getCheckoutQueueDialog(host, emptyList()) {}.show()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
