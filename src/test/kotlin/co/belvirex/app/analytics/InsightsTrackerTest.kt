/*
 * Checks that, with the insights-tracker access flag set in the app's settings on the stub server,
 * adding a tee variant to the cart sends an ADDED_TO_CART event to the server's insights endpoint.
 * The flag must be set before Launch.fromLauncher, which reads the settings. The event is sent
 * asynchronously, so the test polls the server's recorded events for up to 30 s before checking
 * the app id and variant.
 */
package co.belvirex.app.analytics

import android.os.Looper
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.testing.Launch
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class InsightsTrackerTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, stopped in
     * stop.
     */
    private val server = StubServer.start(StubServer.DEFAULT_PORT)

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun withInsightsTrackerOnACartAddReachesTheInsightsEndpoint() {
        // Sets the flag in the server's copy of the app settings before launch, so the launch
        // picks it up.
        server.app("eE93weTd1e")["access"] = mapOf("insights-tracker" to true)
        Launch.fromLauncher()

        runBlocking {
            val tee = ShopifyProductsDataSource.findProductsById(listOf(RawIdHelper.toProductId("7001"))).single()
            CartRepository.addProduct(CartItem(tee, tee.getVariantsObjects().single { RawIdHelper.rawId(it) == "8002" }), null)
        }
        val deadline = System.currentTimeMillis() + 30_000
        while (server.insightsEvents().none { it["event"] == "ADDED_TO_CART" } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // single() also fails if the add produced more than one ADDED_TO_CART event.
        val event = server.insightsEvents().single { it["event"] == "ADDED_TO_CART" }
        assertEquals("eE93weTd1e", event["appId"])
        // The variant id arrives as the raw id, not the full Shopify global id.
        assertEquals("8002", (event["properties"] as Map<*, *>)["variantId"])
    }
}
