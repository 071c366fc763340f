/*
 * Base class for product-page Robolectric tests, built on the storefront test support and its
 * server. Before each test it copies the settings of the app entry held by the server into
 * BelvirexConfiguration. A subclass can edit those settings again through useSettings before open
 * starts ProductDetailsActivity from a deep-link intent for a product handle. waitFor then
 * advances the main looper in small steps, optionally scrolling the block list to one row type,
 * and reads every visible non-blank text through texts until a condition holds or 20 seconds pass.
 */
package co.belvirex.app.productdetails

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.StorefrontTestSupport
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.productdetails.modules.ProductDetailsActivity
import co.belvirex.app.productdetails.utils.adapters.PDPBlocksAdapter
import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import com.belvirex.tracker.events.ProductViewSource
import com.google.gson.Gson
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The product page against the stand-in, with the sample store's settings as the stand-in holds them. */
@Config(qualifiers = "w400dp-h2400dp")
abstract class ProductDetailsTestSupport : StorefrontTestSupport() {

    /**
     * Runs with an empty change, so every test starts from the server's settings even when it
     * never calls useSettings.
     */
    @Before
    fun useTheAppSettings() = useSettings {}

    /** Changes the sample store's settings on the stand-in, then hands them to the app. */
    @Suppress("UNCHECKED_CAST")
    protected fun useSettings(change: (MutableMap<String, Any>) -> Unit) {
        // The cast expects the settings to be a mutable string-keyed map, and the change lambda
        // edits that map in place before it is converted.
        val settings = server.app("eE93weTd1e")["settings"] as MutableMap<String, Any>
        change(settings)
        // Converts the map to JSON and back with Gson to get a typed Settings, then replaces only
        // the settings part of the current configuration; the !! requires a configuration to be
        // set already.
        BelvirexConfiguration.app = BelvirexConfiguration.app!!.copy(settings = Gson().fromJson(Gson().toJson(settings), Settings::class.java))
    }

    /**
     * Lets a change reach a list inside the settings, e.g. list("pdpBlocks").add(0, block); it
     * fails if the key is absent or holds something other than a list.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun MutableMap<String, Any>.list(name: String) = get(name) as MutableList<MutableMap<String, Any>>

    /**
     * setup() drives the activity through create, start and resume before it is returned, so its
     * first loads are already under way.
     */
    protected fun open(handle: String): ProductDetailsActivity = Robolectric.buildActivity(
        ProductDetailsActivity::class.java,
        ProductDetailsNavigator.getProductDetailsActivityIntent(RuntimeEnvironment.getApplication().packageName, ProductViewSource.deep_link, productHandle = handle)
    ).setup().get()

    /** Runs the looper until [done] holds for the screen's texts (the page list scrolled to the row of [row]). */
    protected fun waitFor(activity: Activity, row: PDPViewType? = null, done: (List<String>) -> Boolean): List<String> {
        // The budget is 20 seconds of wall-clock time; each pass advances the looper clock by 50
        // ms and then sleeps 20 ms so background work can deliver.
        val deadline = System.currentTimeMillis() + 20_000
        var texts = emptyList<String>()
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The scroll is repeated on every pass because the row may only exist after loading
            // and only bound rows have views to read; if no item has that view type, nothing
            // scrolls.
            if (row != null) activity.findViewById<RecyclerView>(R.id.recyclerView).let { list ->
                (list.adapter as PDPBlocksAdapter).items.indexOfFirst { it.viewType == row.value }.takeIf { it >= 0 }?.let(list::scrollToPosition)
            }
            // Reads the whole window again on each pass, so the list that is returned is the one
            // the condition accepted.
            texts = texts(activity.window.decorView)
            if (done(texts)) return texts
            Thread.sleep(20)
        }
        // The failure message carries the last texts that were read, which shows what the screen
        // held instead.
        throw AssertionError("not shown; the screen shows: $texts")
    }

    /**
     * Walks the tree depth-first and drops the whole subtree of any view that is not VISIBLE; a
     * GONE layout holding two TextViews adds nothing, and blank or null texts are skipped.
     */
    protected fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
