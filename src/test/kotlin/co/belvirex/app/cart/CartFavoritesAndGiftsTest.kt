/*
 * Exercises cart features that depend on a signed-in shop with particular integrations: moving a
 * line to a chosen favourites list, adding a favourite into the cart, picking an unlocked gift
 * with purchase, changing a line's variant, and redeeming a loyalty reward onto the checkout. Each
 * test passes its integration entry to signInWith, adds lines through CartRepository, then hosts
 * CartFragment in a plain activity. Dialog rows are read from the cart's last child
 * DialogFragment. Results are checked in the repositories or, for the discount, in the checkout
 * the stub server holds.
 */
package co.belvirex.app.cart

import android.view.MenuInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.BuildConfig
import co.belvirex.app.R
import co.belvirex.app.cart.modules.cart.CartFragment
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.enums.FreeGiftType
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CartFavoritesAndGiftsTest : SignedInShopTestSupport() {

    /**
     * Loads the product by raw id and adds the variant with the given count. single() fails if the
     * variant is absent or repeated.
     */
    private fun addToCart(productId: String, variantId: String, count: Int) = runBlocking {
        val product = ShopifyProductsDataSource.findProductsById(listOf(RawIdHelper.toProductId(productId))).single()
        CartRepository.addProduct(CartItem(product, product.getVariantsObjects().single { RawIdHelper.rawId(it) == variantId }, count), null)
    }

    private fun showCart(): CartFragment {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.setTheme(R.style.AppTheme)
        val cart = CartFragment()
        // commitNow attaches the fragment synchronously, and the idle lets the cart's posted
        // updates render.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, cart).commitNow()
        idle()
        return cart
    }

    private fun CartFragment.lines() = requireView().findViewById<RecyclerView>(R.id.recyclerView).rows()

    /**
     * Reads rows from the newest dialog fragment the cart shows. Its list may be the cart module's
     * recyclerView or the wishlists module's wsdRecyclerView. With no dialog or view the result is
     * empty.
     */
    private fun CartFragment.dialogList(): List<View> =
        childFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()?.view
            ?.let { view -> (view.findViewById<RecyclerView>(R.id.recyclerView) ?: view.findViewById(co.belvirex.app.wishlists.R.id.wsdRecyclerView)).rows() }
            .orEmpty()

    /**
     * The cart's variants as raw ids, in cart order.
     */
    private fun variantsInCart() = CartRepository.products.map { RawIdHelper.rawId(it.variant) }

    @Test
    fun swipingALineFavouritesItInTheListTheCustomerPicks() {
        // This entry enables the list-based favourites that let the customer choose a named list.
        signInWith("""{"type":"belvirex-wishlist-v2","enabled":true}""")
        val summer = runBlocking { WishlistRepository.createWishlist("Summer") }
        addToCart("7001", "8002", 1)
        val cart = showCart()

        // Calling rows() first lays the list out, so the view holder at position 0 exists.
        val line = cart.requireView().findViewById<RecyclerView>(R.id.recyclerView).also { it.rows() }.findViewHolderForAdapterPosition(0)!!
        // Calls the swipe callback directly in place of a touch gesture.
        cart.favoriteSwipeCallback.onSwiped(line, ItemTouchHelper.LEFT)
        idle { cart.dialogList().size == 2 }
        cart.dialogList().single { it.text(co.belvirex.app.wishlists.R.id.wishlistItem) == "Summer" }.performClick()

        idle { cart.requireView().text(R.id.favoritesNumberTextView) == "1" }
        // The Summer list now holds the line's variant 8002, and the cart's favourites count shows
        // 1.
        assertEquals(listOf("8002"), runBlocking { WishlistRepository.getWishlistCache() }.getValue(summer.listId).items)
        assertEquals("1", cart.requireView().text(R.id.favoritesNumberTextView))
    }

    @Test
    fun addingFromFavouritesPutsThePickedFavouriteInTheCart() {
        signInWith("""{"type":"belvirex-wishlist","enabled":true}""")
        runBlocking {
            // The first add creates the single wishlist whose key the second add reuses to store
            // variant 8021.
            WishlistRepository.addVariantToWishlist("8011", ShopifyProductsDataSource.findProductsById(listOf(RawIdHelper.toProductId("7002"))).single())
            WishlistRepository.addVariantToWishlistWithId(WishlistRepository.getWishlistCache().keys.single(), "8021")
        }
        addToCart("7001", "8002", 1)
        val cart = showCart()

        cart.requireView().findViewById<View>(R.id.addItemsFromFavLayout).performClick()
        idle { cart.dialogList().size == 2 }
        // Keeps the picker's view so its add button can be clicked after a row is chosen.
        val picker = cart.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
        // Picking the "Striped Sweater" row and adding puts variant 8021 into the cart after the
        // existing 8002.
        cart.dialogList().single { it.text(R.id.itemName) == "Striped Sweater" }.performClick()
        picker.findViewById<View>(R.id.addToCartButton).performClick()

        idle { CartRepository.products.size == 2 }
        assertEquals(listOf("8002", "8021"), variantsInCart())
    }

    @Test
    fun theGiftWithPurchaseDialogAddsTheChosenUnlockedGift() {
        // The stub server serves the banner image path named here. Two gifts are configured: 8061
        // unlocks at 30 and 8071 at 500.
        signInWith(
            """{"type":"promo-engine","enabled":true,"giftWithPurchaseBannerUrl":"${BuildConfig.SERVER_URL}images/gift.png",
               "giftProducts":[{"variantId":"8061","thresholdAmount":"30"},{"variantId":"8071","thresholdAmount":"500"}]}"""
        )
        // Two tees at 19.99 make 39.98. That is above the 30 threshold and below 500, so only the
        // first gift is unlocked.
        addToCart("7001", "8002", 2)
        val cart = showCart()

        cart.requireView().findViewById<View>(R.id.giftWithPurchaseBanner).performClick()
        idle { cart.dialogList().size == 2 }
        // Rows follow the configured order: the 30 gift first, the 500 gift second.
        val (tote, beanie) = cart.dialogList()
        assertEquals("Spend $500.00 to unlock", beanie.text(R.id.productLocked))
        // Tapping the locked gift adds nothing. Only the tote's tap adds a line, so the cart ends
        // with two lines.
        beanie.performClick()
        tote.performClick()

        idle { CartRepository.products.size == 2 }
        assertEquals(listOf("8002", "8061"), variantsInCart())
        // The added gift line records that it came from a spending threshold.
        assertEquals(FreeGiftType.THRESHOLD_AMOUNT, CartRepository.products.last().freeGiftType)
    }

    @Test
    fun tappingALineChangesItsVariantAndKeepsItsCount() {
        signInWith()
        addToCart("7001", "8002", 2)
        val cart = showCart()

        // Tapping a line opens an alert listing the variants to choose from.
        cart.lines().first().performClick()
        idle { ShadowDialog.getLatestDialog() is AlertDialog }
        val options = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Choosing the option at index 2 swaps the line to variant 8003 and keeps its count of 2.
        options.performItemClick(options.adapter.getView(2, null, options), 2, 2)

        idle { variantsInCart() == listOf("8003") }
        assertEquals(listOf("8003"), variantsInCart())
        assertEquals(2, CartRepository.products.single().count)
        assertTrue(cart.lines().first().text(R.id.itemVariant).isNotEmpty())
    }

    @Test
    fun myRewardsRedeemsTheChosenRewardAndItsDiscountGoesOnTheCheckout() {
        // This entry enables the loyalty integration, against the loyalty API address the stub
        // serves.
        signInWith("""{"type":"smile-enterprise","enabled":true,"key":"demo-loyalty-key","apiUrl":"https://loyalty.example/smile-enterprise/"}""")
        addToCart("7001", "8002", 1)
        val cart = showCart()
        val menu = RoboMenu(cart.requireContext())
        // Rebuilds the options menu on each pass because the rewards title is set when the menu is
        // created. It waits until the loaded balance of 1200 appears.
        idle { menu.clear(); cart.onCreateOptionsMenu(menu, MenuInflater(cart.requireContext())); menu.findItem(R.id.cartMyRewards)?.title?.contains("1200") == true }
        assertTrue(menu.findItem(R.id.cartMyRewards).title.toString(), menu.findItem(R.id.cartMyRewards).title!!.contains("1200"))

        shadowOf(cart.requireActivity()).clickMenuItem(R.id.cartMyRewards)
        idle { ShadowDialog.getLatestDialog() is AlertDialog }
        val rewards = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Finds the "$5 off" reward by its label, so the test does not depend on the rewards'
        // order.
        val fiveOff = (0 until rewards.adapter.count).single { rewards.adapter.getItem(it).toString().startsWith("\$5 off") }
        rewards.performItemClick(rewards.adapter.getView(fiveOff, null, rewards), fiveOff, fiveOff.toLong())

        idle { CheckoutRepository.appliedDiscountsAsString.startsWith("LOY-") }
        // Reads the checkout back from the stub server to see the discount it actually holds.
        // Exactly one discount application with a "LOY-" code is expected.
        val checkout = server.checkout(CheckoutRepository.checkout!!.id)!!
        val code = (checkout["discountApplications"] as List<*>).map { (it as Map<*, *>)["code"] }.single()
        assertTrue("$code", code.toString().startsWith("LOY-"))
        fun amount(key: String) = ((checkout[key] as Map<*, *>)["amount"]).toString().toBigDecimal()
        // The difference between the line items' subtotal and the discounted subtotal must be
        // exactly 5.00, so the single 19.99 tee must come back at 14.99.
        assertEquals("5.00", (amount("lineItemsSubtotalPrice") - amount("subtotalPriceV2")).setScale(2).toPlainString())
    }
}
