/*
 * Checks that app start-up against a StubServer loads exactly one subscription product, with one
 * percentage selling plan, and prices it correctly. The server starts as the test instance is
 * created and stops after each test.
 */
package co.belvirex.app.subscriptions

import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.testing.Launch
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class SubscriptionProductsTest {
    private val server = StubServer.start(StubServer.DEFAULT_PORT)

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun startUpLoadsTheSubscriptionProductsWithTheirSellingPlans() {
        Launch.fromLauncher()

        // single fails unless exactly one product was loaded, and the cast requires the Shopify
        // subscription type.
        val product = SubscriptionProductsRepository.subscriptionProducts.single() as ShopifySubscriptionProduct
        assertEquals(RawIdHelper.toProductId("7011"), product.productId)
        val plan = product.sellingPlans.single()
        assertEquals("Delivered every month, 10% off", plan.name)
        assertEquals(ShopifySubscriptionProduct.DiscountType.PERCENTAGE, plan.discountType)
        assertEquals(BigDecimal(10), plan.discountAmount)
        // 10% off 16.00 is 16.00 − 1.60 = 14.40. BigDecimal equals compares scale too, so the
        // result must carry exactly two decimal places.
        assertEquals(BigDecimal("14.40"), product.selectedDiscountType!!.getDiscountedPrice(product.discountAmount!!, BigDecimal("16.00")))
    }
}
