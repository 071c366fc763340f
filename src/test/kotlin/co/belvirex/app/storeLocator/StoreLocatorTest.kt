package co.belvirex.app.storeLocator

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.storeLocator.models.StoresViewMode
import co.belvirex.app.storeLocator.modules.StoreLocatorActivity
import co.belvirex.app.storeLocator.modules.StoreLocatorFragment
import co.belvirex.app.testing.Launch
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class StoreLocatorTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(StubServer.DEFAULT_PORT)
        Launch.fromLauncher()
    }

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun allStoresTabListsTheShopsStoresAndSearchNarrowsThem() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, StoreLocatorFragment.newInstance(StoresViewMode.ALL_STORES)).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Belvirex Downtown", "Belvirex Riverside Mall", "Belvirex Outlet"), storeNames(host))

        val search = host.findViewById<EditText>(co.belvirex.app.storeLocator.R.id.searchEditText)
        search.setText("decatur")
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

        list(activity).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("store-2", StoreLocatorRepository.selectedStore?.id)
    }

    private fun list(activity: Activity): RecyclerView {
        fun find(view: View): RecyclerView? = when {
            view.id == co.belvirex.app.storeLocator.R.id.recyclerView && view.isShown -> view as RecyclerView
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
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
