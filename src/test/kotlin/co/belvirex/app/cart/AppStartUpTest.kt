package co.belvirex.app.cart

import android.app.Application
import android.os.Looper
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.repositories.appstartup.AppStartUpRepository
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppStartUpTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(8730)
        // The application does this at start (placeholder options from res/values/firebase.xml).
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        BelvirexConfiguration.app = null
        BelvirexConfiguration.shop = null
        server.stop()
    }

    @Test
    fun initializeFillsTheAppConfigAndTheShopFromTheServer() {
        var failure: Throwable? = null
        val job = CoroutineScope(Dispatchers.IO).launch {
            try {
                AppStartUpRepository(application = RuntimeEnvironment.getApplication()).initialize(this, null)
            } catch (e: Throwable) {
                failure = e
            }
        }
        // Firebase answers on the main looper, so it is run while start-up works on other threads.
        val deadline = System.currentTimeMillis() + 30_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("start-up did not finish", job.isCompleted)
        failure?.let { throw it }

        assertEquals("belvirex-demo", BelvirexConfiguration.app?.shopifyStore)
        assertEquals("Belvirex Demo", BelvirexConfiguration.shop?.name)
        assertEquals("USD", BelvirexConfiguration.shop?.defaultCurrencyIsoCode)
    }
}
