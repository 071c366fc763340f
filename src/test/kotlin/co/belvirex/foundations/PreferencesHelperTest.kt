/*
 * Checks that PreferencesHelper persists its values. Each test writes through one instance and
 * reads through a new one on the same context, so a value held only in memory would fail. It
 * covers cart items, the first-launch flag, what logout clears and what it keeps, and that
 * getInstance() and instance return the same object. Robolectric gives each test fresh
 * preferences, which is why the first reads return null or true.
 */
package co.belvirex.foundations

import co.belvirex.app.models.cart.PersistableCartItem
import co.belvirex.app.models.checkout.LocalCheckout
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.models.user.UserToken
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.utils.enums.FreeGiftType
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.helpers.PreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PreferencesHelperTest {

    /**
     * A test implementation of SubscriptionProduct. Because the restored item is again this class,
     * the saved cart must bring back the concrete type and not only the interface.
     */
    data class TestSubscription(override val selectedPurchaseType: PurchaseType?, val planName: String) : SubscriptionProduct

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun cartItemsAreKeptAcrossInstances() {
        // The first item uses named arguments with attributes and a subscription. The second is
        // built positionally, with no subscription and a threshold free gift, so both optional
        // paths are round-tripped.
        val items = listOf(
            PersistableCartItem(
                productId = "gid://shopify/Product/1",
                variantId = "gid://shopify/ProductVariant/11",
                amount = 2,
                attributes = mutableMapOf("engraving" to "AB"),
                subscriptionProduct = TestSubscription(PurchaseType.SUBSCRIPTION, "monthly")
            ),
            PersistableCartItem(
                "gid://shopify/Product/2", "gid://shopify/ProductVariant/21", 1, mutableMapOf(), null,
                freeGiftType = FreeGiftType.THRESHOLD_AMOUNT, giftThreshold = BigDecimal("50.00")
            )
        )
        assertNull(PreferencesHelper(context).cartItems)

        PreferencesHelper(context).setCartItems(items = items)
        val restored = PreferencesHelper(context).cartItems

        assertEquals(items, restored)
        // The subscription comes back as the same kind of product.
        assertTrue(restored!![0].subscriptionProduct is TestSubscription)
    }

    @Test
    fun firstLaunchFlagIsKeptAcrossInstances() {
        assertTrue(PreferencesHelper(context).isFirstLaunch)

        PreferencesHelper(context).setFirstLaunch(false)

        assertFalse(PreferencesHelper(context).isFirstLaunch)
    }

    @Test
    fun logoutForgetsTheUserButKeepsCartAndFirstLaunch() {
        val preferences = PreferencesHelper(context)
        preferences.setFirstLaunch(false)
        preferences.setCartItems(listOf(PersistableCartItem("p", "v", 1)))
        preferences.userEmail = "ann@example.com"
        preferences.userToken = UserToken("token", Date(System.currentTimeMillis() + 60_000))
        preferences.appId = "t9hJ1jRlGT"
        preferences.localCheckout = LocalCheckout("checkout-1", PaymentType.SHOP_PAY)
        // The token is valid for another minute, so it is not expired before logout. After logout
        // the token read back counts as expired.
        assertFalse(preferences.userToken.isExpired())

        preferences.logout()

        val afterLogout = PreferencesHelper(context)
        assertNull(afterLogout.userEmail)
        assertTrue(afterLogout.userToken.isExpired())
        assertNull(afterLogout.appId)
        assertNull(afterLogout.localCheckout)
        // Logout leaves both the saved cart, still one item, and the first-launch flag, still
        // false.
        assertEquals(1, afterLogout.cartItems?.size)
        assertFalse(afterLogout.isFirstLaunch)
    }

    @Test
    fun sharedInstanceIsOneForBothAccessForms() {
        assertSame(PreferencesHelper.getInstance(), PreferencesHelper.instance)
    }
}
