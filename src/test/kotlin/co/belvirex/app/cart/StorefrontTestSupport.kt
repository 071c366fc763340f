package co.belvirex.app.cart

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import co.belvirex.app.models.app.App
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import org.junit.After
import org.junit.Before
import stubserver.StubServer

/**
 * Starts the stand-in server on 8730 and points the app's Storefront client at the sample store
 * (stubs/data/app.json), as start-up does after the app config arrives.
 */
abstract class StorefrontTestSupport {
    protected lateinit var server: StubServer

    @Before
    fun startServer() {
        // The server has to be up before the client is set up below. The port is fixed, so the
        // previous test's server must already be stopped.
        server = StubServer.start(8730)
        BelvirexConfiguration.app = App(
            shopifyApiKey = "demo-storefront-token",
            shopifyStore = "belvirex-demo",
            createdAt = null,
            settings = null,
            mainLogo = null,
            appIcon = null,
            title = "Belvirex Demo",
            nativeCheckout = true,
            access = null
        )
        // The client is built from the configuration set just above, so these two steps can't be
        // swapped.
        ShopifyHelper.setupClient(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopServer() {
        // Lets the repositories' posted LiveData values land before the test's main looper is reset.
        shadowOf(Looper.getMainLooper()).idle()
        // Later tests and the next setup must not see this test's configuration.
        BelvirexConfiguration.app = null
        server.stop()
    }
}
