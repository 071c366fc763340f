/*
 * Checks which abandoned-purchase prompt DashboardViewModel raises when it is created. Fake cart
 * and checkout repositories stand in for real ones. Each test idles the main looper after
 * construction before reading the live events, since the view model posts its results there. A
 * saved checkout is offered ahead of cart items, and its payment type is handed on when the
 * shopper finishes it.
 */
package co.belvirex.app.main.dashboard

import android.os.Looper
import co.belvirex.app.R
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.pokos.AbandonedDialogData
import co.belvirex.app.utils.repositories.abandoned.cart.AbandonedCartRepositoryInterface
import co.belvirex.app.utils.repositories.abandoned.checkout.AbandonedCheckoutRepositoryInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardAbandonedPromptTest {

    /**
     * Fake cart repository that is enabled, always wants the dialog and reports one item image.
     */
    private val cart = object : AbandonedCartRepositoryInterface {
        override val isEnabled = true
        override fun shouldShowAbandonedDialog() = true
        override fun checkAbandonedCart(onCartItems: (List<String?>) -> Unit) = onCartItems(listOf("cart.png"))
    }

    /**
     * Fake checkout repository whose enabled flag decides whether a saved checkout is considered.
     * When it is considered, fetching gives one image and SHOP_PAY.
     */
    private fun checkout(enabled: Boolean) = object : AbandonedCheckoutRepositoryInterface {
        override fun isEnabled() = enabled
        override suspend fun fetchAbandonedCheckout() = listOf("tee.png") to PaymentType.SHOP_PAY
    }

    @Test
    fun aSavedCheckoutIsOfferedBeforeTheCartAndFinishingItKeepsItsPaymentType() {
        val viewModel = DashboardViewModel(abandonedCheckoutRepository = checkout(enabled = true), abandonedCartRepository = cart)
        // The checks run while the view model is being built, so the looper must run before any
        // event holds a value.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(
            AbandonedDialogData(R.string.main_abandoned_checkout_title, R.string.main_abandoned_checkout_finish, listOf("tee.png")),
            viewModel.showAbandonedCheckoutLiveEvent.value
        )
        // While the checkout prompt is raised, no cart prompt is.
        assertNull(viewModel.showAbandonedCartLiveEvent.value)
        viewModel.abandonedCheckoutClicked()
        shadowOf(Looper.getMainLooper()).idle()
        // Finishing reuses the payment type fetched along with the checkout.
        assertEquals(PaymentType.SHOP_PAY, viewModel.showCheckoutLiveEvent.value)
    }

    @Test
    fun withoutASavedCheckoutTheCartItemsAreOffered() {
        // With the checkout repository disabled, the view model falls back to the cart prompt.
        val viewModel = DashboardViewModel(abandonedCheckoutRepository = checkout(enabled = false), abandonedCartRepository = cart)
        shadowOf(Looper.getMainLooper()).idle()

        // The cart prompt lists the cart's images, and its button reads as a view-cart action.
        assertEquals(listOf("cart.png"), viewModel.showAbandonedCartLiveEvent.value?.itemsUrls)
        assertEquals(R.string.common_view_cart, viewModel.showAbandonedCartLiveEvent.value?.buttonTextRes)
    }
}
