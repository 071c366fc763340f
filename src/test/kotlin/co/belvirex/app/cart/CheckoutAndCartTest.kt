/*
 * Tests the cart and checkout repositories against the server's sample catalog: creating a
 * checkout from the cart, replacing its lines, refusing more than the stock, and restoring a
 * stored cart. createCheckout and initCart read CartRepository.products and the stored
 * preferences, so each test fills those first and then checks what the server returns.
 */
package co.belvirex.app.cart

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.cart.PersistableCartItem
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CheckoutAndCartTest : StorefrontTestSupport() {

    /**
     * JUnit 4 runs this before the base class's stopServer, so both shared repositories are
     * emptied before the server stops.
     */
    @After
    fun clearCart() {
        CartRepository.clear()
        CheckoutRepository.clear()
    }

    /**
     * Queries product 7001 again on each call and picks the variant with the given raw id; single
     * throws unless exactly one variant matches.
     */
    private suspend fun classicTee(variantRawId: String, count: Int): CartItem {
        val product = ShopifyProductsDataSource.findProductsById(listOf(RawIdHelper.toProductId("7001"))).single()
        val variant = product.getVariantsObjects().single { RawIdHelper.rawId(it) == variantRawId }
        return CartItem(product, variant, count)
    }

    @Test
    fun lineItemsReplaceChangesTheServersCheckoutAndALaterFetchSeesIt() = runBlocking {
        CartRepository.products = listOf(classicTee("8002", 2))
        val created = CheckoutRepository.createCheckout(null)
        assertEquals(2, created.itemsCount)

        CheckoutRepository.updateCheckoutItems(created.id, mutableListOf(classicTee("8002", 3), classicTee("8001", 1)))

        // Fetched anew, so the server's lines are what gets checked: 8002 went from 2 to 3, and
        // 8001 was added with 1.
        val fetched = CheckoutRepository.fetchCheckout(created.id)
        assertEquals(mapOf("8002" to 3, "8001" to 1), fetched.products.associate { it.variantId to it.quantity })
    }

    @Test
    fun moreThanTheStockIsRefusedWithTheServersMessageAndTheCheckoutStaysAsItWas() = runBlocking {
        CartRepository.products = listOf(classicTee("8002", 2))
        val created = CheckoutRepository.createCheckout(null)

        val refused = try {
            CheckoutRepository.updateCheckoutItems(created.id, mutableListOf(classicTee("8002", 20)))
            null
        } catch (e: UserException) {
            e
        }

        // The 20 requested exceed the 12 in stock; the itemsCount of 2 below shows the earlier
        // line was kept.
        assertEquals("Not enough items available. Only 12 left.", refused?.message)
        assertEquals(2, CheckoutRepository.fetchCheckout(created.id).itemsCount)
    }

    @Test
    fun initCartRestoresTheStoredLinesFromTheServer() = runBlocking {
        val tee = RawIdHelper.toProductId("7001")
        val blackM = RawIdHelper.toVariantId("8002")
        // Only ids and a count are stored, so the title checked below must come from the server.
        PreferencesHelper.getInstance().setCartItems(items = listOf(PersistableCartItem(tee, blackM, 2)))

        CartRepository.initCart()

        val restored = CartRepository.products.single()
        assertEquals("Classic Tee", restored.product.title)
        assertEquals("8002", RawIdHelper.rawId(restored.variant))
        assertEquals(2, CartRepository.itemsCount)
    }
}
