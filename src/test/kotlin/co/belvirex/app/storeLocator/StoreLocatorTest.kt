/*
 * Runs the store locator under Robolectric against a StubServer that is started, with the app
 * launched, before each test. After each test the cart, checkout and selected store are reset, and
 * the main looper is drained before the server stops. The tests cover listing and searching all
 * stores in the fragment, picking a pickup store in StoreLocatorActivity, and the checkout path.
 * In that path, choosing in-store pickup opens the locator, the chosen store ends up as a
 * line-item attribute, and a later ship-to-me choice with the server down does not crash. list
 * finds the shown recycler view by walking the window's views, and storeNames binds every adapter
 * row to read its store name.
 */
package co.belvirex.app.storeLocator

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.storeLocator.models.StoresViewMode
import co.belvirex.app.storeLocator.modules.StoreLocatorActivity
import co.belvirex.app.storeLocator.modules.StoreLocatorFragment
import co.belvirex.app.checkout.modules.checkout.CheckoutActivity
import co.belvirex.app.main.MainActivity
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.testing.Launch
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.enums.ShippingSelection
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StoreLocatorTest {
    /**
     * Set in start. The checkout test stops this server and replaces it with a new one partway
     * through.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(StubServer.DEFAULT_PORT)
        Launch.fromLauncher()
    }

    @After
    fun stop() {
        CartRepository.clear()
        CheckoutRepository.clear()
        StoreLocatorRepository.updateSelectedStore(null)
        shadowOf(Looper.getMainLooper()).idle() // the repositories' posted values land before the looper is reset
        server.stop()
    }

    @Test
    fun allStoresTabListsTheShopsStoresAndSearchNarrowsThem() {
        // The fragment is hosted in a bare AppCompatActivity, so it runs without
        // StoreLocatorActivity around it.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, StoreLocatorFragment.newInstance(StoresViewMode.ALL_STORES)).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Belvirex Downtown", "Belvirex Riverside Mall", "Belvirex Outlet"), storeNames(host))

        val search = host.findViewById<EditText>(co.belvirex.app.storeLocator.R.id.searchEditText)
        search.setText("decatur")
        // The query is submitted through the search editor action and narrows the three stores to
        // one.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Belvirex Outlet"), storeNames(host))
    }

    @Test
    fun choosingAPickupStoreKeepsItAndReturnsOk() {
        val controller = Robolectric.buildActivity(StoreLocatorActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()

        // Only stores that offer pickup are offered.
        assertEquals(listOf("Belvirex Downtown", "Belvirex Riverside Mall"), storeNames(activity))

        // Position 1 is the second listed store, Riverside Mall, whose id is expected to be
        // "store-2".
        list(activity).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The choice is kept in the global StoreLocatorRepository, which stop resets to null.
        assertEquals("store-2", StoreLocatorRepository.selectedStore?.id)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun checkoutOffersPickupAndGoesOnWithTheStoreChosenInTheStoreLocator() = runBlocking<Unit> {
        // The store-locator integration is enabled in the served settings, and the app is
        // relaunched so it reads them.
        val main = launchWithStorePickup(true)
        // The raw id is converted to the app's product id before lookup, and single requires
        // exactly one product back.
        val skirt = ShopifyProductsDataSource.findProductsById(listOf(RawIdHelper.toProductId("7006"))).single()
        // One unit of the product's first variant is added to the cart.
        CartRepository.addProduct(CartItem(skirt, skirt.getVariantsObjects().first(), 1), null)
        main.findViewById<BottomNavigationView>(co.belvirex.app.R.id.mainBottomNavigation).selectedItemId = 2 // Home, Browse, Cart
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(co.belvirex.app.R.id.checkoutButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Checkout opens a dialog that lists every ShippingSelection value in enum order.
        val choices = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(ShippingSelection.values().toList(), (0 until choices.adapter.count).map { choices.adapter.getItem(it) })
        choices.performItemClick(choices.adapter.getView(1, null, choices), 1, 1) // pick up in store
        shadowOf(Looper.getMainLooper()).idle()
        // The locator is started for a result. Robolectric also records it in the plain started
        // list, and the next line consumes that entry so the later polling does not mistake it for
        // the next screen.
        val locator = shadowOf(main).nextStartedActivityForResult.intent
        shadowOf(main).nextStartedActivity // the same start, in the plain list
        assertEquals(StoreLocatorActivity::class.java.name, locator.component!!.className)

        val stores = Robolectric.buildActivity(StoreLocatorActivity::class.java, locator).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        list(stores).findViewHolderForAdapterPosition(0)!!.itemView.performClick() // Belvirex Downtown
        shadowOf(Looper.getMainLooper()).idle()
        // No data intent is returned; the chosen store travels through StoreLocatorRepository
        // instead.
        shadowOf(main).receiveResult(locator, shadowOf(stores).resultCode, null)

        val deadline = System.currentTimeMillis() + 15_000
        // This polls in 200 ms simulated steps, for up to 15 seconds of wall time, until some
        // activity is started.
        while (shadowOf(main).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(CheckoutActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className) // the sample store's native checkout
        val lines = server.checkout(CheckoutRepository.checkout!!.id)!!["lineItems"] as List<Map<String, Any>>
        // One line item whose only custom attribute is _pickup_store, set to the id of the store
        // clicked at position 0.
        assertEquals(listOf(listOf(mapOf("key" to "_pickup_store", "value" to "store-1"))), lines.map { it["customAttributes"] })

        // Then shipping to me while the shop can't be reached: the failed line update is caught, the app goes on.
        var crash: Throwable? = null
        // An exception thrown on this thread reaches the handler instead of killing the test, so a
        // crash can be asserted on.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crash = e }
        // With the server down, the line update made for ship-to-me fails.
        server.stop()
        main.findViewById<View>(co.belvirex.app.R.id.checkoutButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val again = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        again.performItemClick(again.adapter.getView(0, null, again), 0, 0) // ship to me
        val until = System.currentTimeMillis() + 3_000
        // This waits up to 3 seconds for any crash; none is expected.
        while (crash == null && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(20) }
        // The handler is removed before asserting so later code on this thread is not affected.
        Thread.currentThread().uncaughtExceptionHandler = null
        assertNull(crash)
        // A running server is needed again, both for the relaunch below and because stop calls
        // server.stop().
        server = StubServer.start(StubServer.DEFAULT_PORT)
        launchWithStorePickup(false) // as the sample store has it, for the tests after this one
    }

    @Suppress("UNCHECKED_CAST")
    private fun launchWithStorePickup(on: Boolean): MainActivity {
        ((server.app("eE93weTd1e")["settings"] as Map<String, Any>)["integrations"] as List<MutableMap<String, Any>>)
            .single { it["type"] == "store-locator" }["enabled"] = on
        return Launch.fromLauncher().next as MainActivity
    }

    private fun list(activity: Activity): RecyclerView {
        fun find(view: View): RecyclerView? = when {
            // isShown skips a hidden view with the same id. The search is depth-first and the
            // first match wins.
            view.id == co.belvirex.app.storeLocator.R.id.recyclerView && view.isShown -> view as RecyclerView
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // The !! fails the test if no shown recycler view is found.
        return find(activity.window.decorView)!!
    }

    private fun storeNames(activity: Activity): List<String> {
        val list = list(activity)
        val adapter = list.adapter!!
        // Every row as the adapter binds it, also those below the screen's fold.
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            holder.itemView.findViewById<TextView>(co.belvirex.app.storeLocator.R.id.storeName).text.toString()
        }
    }
}
