/*
 * Checks the orders screen in both sign-in states, relying on the setup inherited from
 * StorefrontTestSupport. The first test signs in through UserRepository before building
 * MyOrdersActivity, then polls until the order list has rows. The second test logs out first, then
 * checks that the orders fragment has swapped the sign-in fragment into its child container. In
 * both tests the sign-in state must be set before the activity is built, because the screen reads
 * it while starting.
 */
package co.belvirex.app.order

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationFragment
import co.belvirex.app.cart.StorefrontTestSupport
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.user.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyOrdersTest : StorefrontTestSupport() {

    @Test
    fun signedInCustomerSeesTheirOrders() {
        // runBlocking waits for the suspend sign-in to finish, so the activity is only built once
        // a user is signed in.
        runBlocking { UserRepository.authenticateUser("jane@example.com", "secret123") }
        val activity = Robolectric.buildActivity(MyOrdersActivity::class.java).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Same polling loop as elsewhere: up to 30 seconds, draining the main looper and sleeping
        // 20 ms between checks until a row is attached.
        val deadline = System.currentTimeMillis() + 30_000
        while (list.childCount == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(1, list.childCount)
        // The single order row shows all of its item names in one TextView, separated by a
        // newline.
        assertEquals("Classic Tee\nCanvas Tote", list.getChildAt(0).findViewById<TextView>(R.id.orderItems).text.toString())
    }

    @Test
    fun signedOutCustomerGetsTheSignIn() {
        PreferencesHelper.getInstance().logout()
        val activity = Robolectric.buildActivity(MyOrdersActivity::class.java).setup().get()
        // A single idle runs the posted main-looper work, such as fragment transactions, before
        // the fragments are looked up.
        shadowOf(Looper.getMainLooper()).idle()

        // The cast throws ClassCastException if the container holds any fragment other than
        // MyOrdersFragment.
        val orders = activity.supportFragmentManager.findFragmentById(R.id.container) as MyOrdersFragment
        assertTrue(orders.childFragmentManager.findFragmentById(R.id.containerView) is UserAuthenticationFragment)
    }
}
