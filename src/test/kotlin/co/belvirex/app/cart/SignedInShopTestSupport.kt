/*
 * Adds sign-in and view helpers to the server set-up. signInWith swaps in settings that hold the
 * given integrations, installs the feature splits and authenticates. idle and rows let tests drive
 * the main looper and read RecyclerView rows.
 */
package co.belvirex.app.cart

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.testing.FeatureSplits
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The sample store with Jane signed in, the given integrations on and the feature splits loaded. */
abstract class SignedInShopTestSupport : StorefrontTestSupport() {

    fun signInWith(vararg integrations: String) {
        // Each argument must already be a JSON object literal; they are joined with commas into
        // one array, so two arguments a and b give integrations [a,b].
        val settings = Gson().fromJson("""{"integrations":[${integrations.joinToString(",")}]}""", Settings::class.java)
        BelvirexConfiguration.app = BelvirexConfiguration.app!!.copy(settings = settings)
        FeatureSplits.install(RuntimeEnvironment.getApplication())
        runBlocking { UserRepository.authenticateUser("jane@example.com", "secret123") }
    }

    @After
    fun clearCart() {
        CartRepository.clear()
        CheckoutRepository.clear()
    }

    /**
     * Idles the main looper in 400 ms steps until the check holds, for about 10 seconds at most.
     * It returns nothing, so a timeout passes silently and the caller's later asserts must catch
     * it.
     */
    fun idle(until: () -> Boolean = { true }) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            if (until()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < deadline)
    }

    fun RecyclerView.rows(): List<View> {
        measure(0, 0)
        // Laying out a 1080 by 4000 area attaches the rows that childCount then counts.
        layout(0, 0, 1080, 4000)
        return (0 until childCount).map { getChildAt(it) }
    }

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
}
