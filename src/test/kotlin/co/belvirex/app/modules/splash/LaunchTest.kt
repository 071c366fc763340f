/*
 * Checks the start path from the launcher through the splash screen, using Launch.fromLauncher to
 * see which activity comes next or which toast is shown. Most tests start the stub server first.
 * One runs with no server to reach the error path, and another serves an edited copy of the stub
 * data. After each test, the server is stopped if one was started.
 */
package co.belvirex.app.modules.splash

import android.content.Intent
import android.net.Uri
import android.os.Looper
import co.belvirex.app.R
import co.belvirex.app.cart.modules.cart.CartFragment
import co.belvirex.app.main.dashboard.DashboardFragment
import co.belvirex.app.main.MainActivity
import co.belvirex.app.testing.Launch
import co.belvirex.utilities.enums.AddressableActivities
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private var server: StubServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    @Test
    fun launcherReachesTheMainScreenWithTheStoresMenu() {
        server = StubServer.start(StubServer.DEFAULT_PORT)

        // A plain launcher start must end on MainActivity.
        val main = Launch.fromLauncher().next as MainActivity

        // The stub store's menu gives four entries, and Home's dashboard is the first fragment
        // shown.
        assertEquals(listOf("Home", "Browse", "Cart", "Account"), main.menuEntries.map { it.title })
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.mainFragmentContainer) is DashboardFragment)
        // Selecting index 2, Cart, swaps the fragment once the looper runs.
        main.findViewById<BottomNavigationView>(R.id.mainBottomNavigation).selectedItemId = 2
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.mainFragmentContainer) is CartFragment)
    }

    @Test
    fun withTheServerDownTheRetriesEndInTheNoInternetToast() {
        // No server is started, so every request fails; the timeout is raised to 120 seconds so
        // all retries can run out.
        val result = Launch.fromLauncher(timeoutMs = 120_000)

        // No next activity starts, and the toast must equal the no-internet string.
        assertNull(result.next)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.common_error_no_internet), result.toast)
    }

    @Test
    fun productDeepLinkHandsHandleAndVariantToTheMainScreen() {
        server = StubServer.start(StubServer.DEFAULT_PORT)

        val main = Launch.fromLauncher({
            action = Intent.ACTION_VIEW
            data = Uri.parse("https://shop.example/products/classic-tee?variant=42")
        }).next as MainActivity

        // The product handle from the path and the variant query parameter arrive as string extras
        // on MainActivity's intent.
        assertEquals("classic-tee", main.intent.getStringExtra("product_handle"))
        assertEquals("42", main.intent.getStringExtra("variant_id"))
    }

    @Test
    fun urbanPlanetWithOnboardingEnabledOpensOnboardingOnTheFirstLaunchOnly() {
        val data = Files.createTempDirectory("stubdata")
        File("stubs/data").listFiles()!!.forEach { it.copyTo(data.resolve(it.name).toFile()) }
        val app = data.resolve("app.json").toFile()
        // Swaps the demo shop name for urbanplanet and turns onboarding on in app.json. If either
        // exact text is absent, that replacement does nothing.
        app.writeText(app.readText().replace("\"belvirex-demo\"", "\"urbanplanet\"")
            .replace("\"isOnboardingEnabled\": false", "\"isOnboardingEnabled\": true"))
        server = StubServer.start(StubServer.DEFAULT_PORT, data)

        val first = Launch.fromLauncher().next!!
        // The second launch in the same test reaches main, so something kept from the first launch
        // stops onboarding from showing again.
        val second = Launch.fromLauncher().next!!

        // Class names are compared because the onboarding class is reached only through
        // AddressableActivities.
        assertEquals(AddressableActivities.ONBOARDING_ACTIVITY.getIntentFor("").component!!.className, first.javaClass.name)
        assertTrue(second is MainActivity)
    }
}
