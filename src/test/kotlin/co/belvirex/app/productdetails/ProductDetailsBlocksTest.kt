/*
 * Checks the product page's option pills, sister products, subscription and share rows. It uses
 * open and waitFor inherited from ProductDetailsTestSupport. The tests find views anywhere in the
 * window through all(), rather than only among the list's rows. The cart is cleared after each
 * test, so a line added by the subscription test does not leak into the others.
 */
package co.belvirex.app.productdetails

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import co.belvirex.app.main.MainActivity
import co.belvirex.app.productdetails.modules.ProductDetailsActivity
import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.testing.Launch
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.commonui.customsviews.InlineSelectorPillView
import co.belvirex.commonui.customsviews.SubscriptionView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The product page's option pills, sister products, subscription and share rows (stubs/data/app.json). */
@RunWith(RobolectricTestRunner::class)
class ProductDetailsBlocksTest : ProductDetailsTestSupport() {

    @After
    fun clearCart() = CartRepository.clear()

    /**
     * Flattens a view and all its descendants in pre-order, including hidden ones, unlike the
     * visibility-aware text reader.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } }).orEmpty()

    /**
     * Finds the first TextView with exactly this text inside any InlineSelectorPillView; first
     * throws NoSuchElementException when there is none.
     */
    private fun ProductDetailsActivity.pill(text: String): View = window.decorView.all().filterIsInstance<InlineSelectorPillView>()
        .flatMap { it.all() }.filterIsInstance<TextView>().first { it.text == text }

    @Test
    fun choosingAPillChangesTheSelectedVariantAndPrice() {
        val page = open("coffee-beans")
        waitFor(page, PDPViewType.VARIANT_SELECTION_INLINE) { "500g" in it && "$16.00" in it }

        page.pill("500g").performClick()

        waitFor(page) { "$28.00" in it }
        // The option spinner follows the pill: its selection must now read 500g as well.
        assertEquals("500g", (page.window.decorView.all().filterIsInstance<Spinner>().first().selectedView as TextView).text.toString())
    }

    @Test
    fun choosingASisterProductOpensItsPage() {
        val page = open("round-sunglasses")
        waitFor(page, PDPViewType.VARIANT_SELECTION_INLINE) { "Round Sunglasses Tortoise" in it }

        page.pill("Round Sunglasses Tortoise").performClick()

        // Builds the sister page from the intent the pill click started; setup runs it through to
        // resumed.
        val sister = Robolectric.buildActivity(ProductDetailsActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        waitFor(sister) { "$55.00" in it }
        assertEquals("Round Sunglasses Tortoise", sister.title)
    }

    @Test
    fun aChosenSubscriptionThenAddToBagPutsASubscriptionLineWithItsPlansPriceInTheCart() {
        Launch.fromLauncher() // start-up loads the products sold by subscription
        val page = open("coffee-beans")
        waitFor(page, PDPViewType.SUBSCRIPTION) { "One-time purchase" in it }

        page.window.decorView.all().filterIsInstance<SubscriptionView>().single().performClick()
        // The latest dialog is the subscription choice list. Its item at position 1, with id 1, is
        // clicked using a view freshly built by the list's own adapter.
        val options = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        options.performItemClick(options.adapter.getView(1, null, options), 1, 1)
        waitFor(page) { "Delivered every month, 10% off" in it }
        page.findViewById<View>(R.id.addToCartButton).performClick()

        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        waitFor(page) { shadowOf(page).peekNextStartedActivity() != null } // the cart opens after the add
        val cart = Robolectric.buildActivity(MainActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val line = waitFor(cart) { "Delivered every month, 10% off" in it }
        // Starts at the product name and takes five texts: name, variant, base price, subscription
        // price and plan. For example, 10% off $16.00 gives the $14.40 shown.
        assertEquals(listOf("Coffee Beans", "250g", "$16.00", "$14.40", "Delivered every month, 10% off"), line.dropWhile { it != "Coffee Beans" }.take(5))
    }

    @Test
    fun theShareRowSendsTheProductsWebAddress() {
        val page = open("classic-tee")
        waitFor(page, PDPViewType.SHARE) { "Share" in it }

        // single throws if the window holds no TextView reading "Share", or more than one.
        page.window.decorView.all().filterIsInstance<TextView>().single { it.text == "Share" }.performClick()

        val sent = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The share intent is ACTION_SEND with the product's web address as EXTRA_TEXT.
        assertEquals("https://shop.example/products/classic-tee", sent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
