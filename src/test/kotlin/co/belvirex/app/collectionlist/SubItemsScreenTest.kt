/*
 * Drives SubItemsActivity under Robolectric to check two things: a menu entry's sub-entries are
 * listed, and tapping one opens its collection. Each test puts a NavigationItem into the launching
 * intent under the "navigationItem" key and builds the activity. It then pumps the main looper
 * until the list content appears, because the entries are not yet shown when setup() returns.
 */
package co.belvirex.app.collectionlist

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.StorefrontTestSupport
import co.belvirex.app.collectionlist.subitems.SubItemsActivity
import co.belvirex.app.models.settings.NavigationItem
import co.belvirex.app.testing.Launch
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubItemsScreenTest : StorefrontTestSupport() {

    @Test
    fun aMenuEntryWithSubCollectionsOpensAndListsThem() {
        // The third NavigationItem argument is what ties an entry to a collection; the second
        // test's "Outlet" has none.
        val clothing = NavigationItem("Clothing", 2, 4006, subItems = listOf(
            NavigationItem("Tops", 21, 4002), NavigationItem("Bottoms", 22, 4003)))
        val intent = Intent(RuntimeEnvironment.getApplication(), SubItemsActivity::class.java)
            .putExtra("navigationItem", clothing).putExtra("title", "Clothing")

        val screen = Robolectric.buildActivity(SubItemsActivity::class.java, intent).setup().get()
        // Polls for up to 30 seconds, idling the main looper and sleeping briefly each round,
        // until the description mentions the last entry.
        val deadline = System.currentTimeMillis() + 30_000
        while (!Launch.describe(screen).contains("Bottoms") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val shown = Launch.describe(screen)
        // Passing the description as the message makes a failure print what the screen showed. The
        // header shows the title extra upper-cased: "Clothing" becomes "CLOTHING".
        assertTrue(shown, shown.contains("title: CLOTHING") && shown.contains("Tops") && shown.contains("Bottoms"))
    }

    @Test
    fun eachEntryOpensItsOwnCollectionAndOneWithoutACollectionOpensNothing() {
        val clothing = NavigationItem("Clothing", 2, 4006, subItems = listOf(
            NavigationItem("Outlet", 20), NavigationItem("Tops", 21, 4002), NavigationItem("Bottoms", 22, 4003)))
        val intent = Intent(RuntimeEnvironment.getApplication(), SubItemsActivity::class.java).putExtra("navigationItem", clothing)
        val screen = Robolectric.buildActivity(SubItemsActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val deadline = System.currentTimeMillis() + 30_000
        // Waits only until some row is attached. tap() searches the attached children, so an entry
        // not yet bound would make single() throw.
        while (list.childCount == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Clicks the one attached row whose title TextView equals the text. single() throws if no
        // row or several rows match.
        fun tap(title: String) = (0 until list.childCount).map(list::getChildAt)
            .single { it.findViewById<TextView>(R.id.collectionTitleTextView).text == title }.performClick()

        tap("Tops")
        // nextStartedActivity removes the recorded start it returns, so each check sees only the
        // intent from the tap just before it.
        assertEquals("Tops", shadowOf(screen).nextStartedActivity.getParcelableExtra<BelvirexCollection>("collection")!!.title)
        tap("Outlet")
        // The entry without a collection starts no activity, so the queue is empty and gives null.
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
