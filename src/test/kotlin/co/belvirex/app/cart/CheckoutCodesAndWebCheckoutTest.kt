/*
 * Tests discount codes, gift cards and the web checkout link on a checkout built from the cart.
 * Before each test, twoTees fills that cart with two units of variant 8002. Each test calls a
 * repository method or the use case before reading CheckoutRepository.checkout, so the checkout
 * already exists when it is dereferenced.
 */
package co.belvirex.app.cart

import co.belvirex.app.BuildConfig
import co.belvirex.app.checkout.utils.usecases.GetWebCheckoutUrlUseCase
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CheckoutCodesAndWebCheckoutTest : StorefrontTestSupport() {

    @Before
    fun twoTees() = runBlocking {
        val product = ShopifyProductsDataSource.findProductsById(listOf(RawIdHelper.toProductId("7001"))).single()
        CartRepository.products = listOf(CartItem(product, product.getVariantsObjects().single { RawIdHelper.rawId(it) == "8002" }, 2))
    }

    /**
     * Runs before the base class's stopServer and empties the shared repositories, so no checkout
     * or applied code carries into the next test.
     */
    @After
    fun clear() {
        CheckoutRepository.clear()
        CartRepository.clear()
    }

    @Test
    fun aKnownDiscountCodeLowersTheTotalAndAnUnknownOneIsRefusedWithTheShopsMessage() = runBlocking {
        // checkout() is called first so the checkout exists before its total is read.
        val before = CheckoutRepository.checkout().total!!.amount

        CheckoutRepository.applyDiscount("save10")
        // The code was entered in lower case and comes back in upper case.
        assertEquals("SAVE10", CheckoutRepository.appliedDiscountsAsString)
        assertTrue(CheckoutRepository.checkout!!.total!!.amount < before)

        val refused = try {
            CheckoutRepository.applyDiscount("NOPE"); null
        } catch (e: UserException) { e.message }
        assertEquals("Discount code Unable to find a valid discount matching the code entered", refused)
        // The refused code leaves the earlier SAVE10 in place.
        assertEquals("SAVE10", CheckoutRepository.checkout!!.firstDiscountCodeIfApplicable)
    }

    @Test
    fun aGiftCardIsAppendedOnceAndAnEmptyOneIsRefused() = runBlocking {
        CheckoutRepository.applyGiftCard("GIFT-0000-1111")
        // The server reports 1111, the last four characters of the code that was entered.
        assertEquals(listOf("1111"), CheckoutRepository.checkout!!.appliedGiftCards.map { it.lastCharacters })

        val refused = try {
            CheckoutRepository.applyGiftCard("GIFT-EMPTY-0000"); null
        } catch (e: UserException) { e.message }
        assertEquals("Gift card has no funds left", refused)
    }

    @Test
    fun webCheckoutOpensTheCheckoutsPageAndShopPayOpensItOnItsPaymentStep() = runBlocking {
        val url = GetWebCheckoutUrlUseCase()(PaymentType.WEB_CHECKOUT)
        val id = CheckoutRepository.checkout!!.id
        assertTrue(url!!.startsWith(BuildConfig.SERVER_URL + "checkouts/"))
        // Building the URL also saves the checkout in preferences under the same id.
        assertEquals(id, PreferencesHelper.getInstance().localCheckout?.id)

        // Shop Pay gets the same URL with a payment query added.
        assertEquals("$url?payment=shop_pay", GetWebCheckoutUrlUseCase()(PaymentType.SHOP_PAY))
    }
}
