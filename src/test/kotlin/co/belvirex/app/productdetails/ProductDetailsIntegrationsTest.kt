package co.belvirex.app.productdetails

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.StorefrontTestSupport
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.modules.ProductDetailsActivity
import co.belvirex.app.productdetails.modules.reviews.ReviewsActivity
import co.belvirex.app.productdetails.modules.reviews.WriteReviewActivity
import co.belvirex.app.productdetails.utils.adapters.PDPBlocksAdapter
import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import com.belvirex.tracker.events.ProductViewSource
import com.google.gson.Gson
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** The product page's integration rows against the stand-in: reviews (Yotpo) and related products (Storefront). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class ProductDetailsIntegrationsTest : StorefrontTestSupport() {

    @Before
    fun useTheAppSettings() = useSettings("yotpo")

    /** The settings of stubs/data/app.json with [reviews] the one review integration left in them. */
    private fun useSettings(reviews: String) {
        val apps = Gson().fromJson(File("stubs/data/app.json").readText(), Map::class.java)
        val settings = (((apps["classes"] as Map<*, *>)["Apps"] as List<*>).first() as Map<*, *>)["settings"] as MutableMap<Any?, Any?>
        settings["integrations"] = (settings["integrations"] as List<*>).filter {
            (it as Map<*, *>)["type"].let { type -> type == reviews || type !in listOf("yotpo", "stamped", "okendo", "trust-spot") }
        }
        BelvirexConfiguration.app = BelvirexConfiguration.app!!.copy(settings = Gson().fromJson(Gson().toJson(settings), Settings::class.java))
    }

    private fun open(handle: String): ProductDetailsActivity = Robolectric.buildActivity(
        ProductDetailsActivity::class.java,
        ProductDetailsNavigator.getProductDetailsActivityIntent(RuntimeEnvironment.getApplication().packageName, ProductViewSource.deep_link, productHandle = handle)
    ).setup().get()

    /** Runs the looper until [done] holds for the screen's texts (the page list scrolled to the row of [row]). */
    private fun waitFor(activity: Activity, row: PDPViewType? = null, done: (List<String>) -> Boolean): List<String> {
        val deadline = System.currentTimeMillis() + 20_000
        var texts = emptyList<String>()
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (row != null) activity.findViewById<RecyclerView>(R.id.recyclerView).let { list ->
                (list.adapter as PDPBlocksAdapter).items.indexOfFirst { it.viewType == row.value }.takeIf { it >= 0 }?.let(list::scrollToPosition)
            }
            texts = texts(activity.window.decorView)
            if (done(texts)) return texts
            Thread.sleep(20)
        }
        throw AssertionError("not shown; the screen shows: $texts")
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun reviewsComeFromTheProviderAndAWrittenReviewIsListedAfterItIsSent() {
        val page = open("classic-tee")
        waitFor(page, PDPViewType.REVIEWS) { "4.5 out of 5 · 2 reviews" in it }

        page.findViewById<View>(R.id.seeAllReviewsTextView).performClick()
        val reviews = Robolectric.buildActivity(ReviewsActivity::class.java, shadowOf(page).nextStartedActivity).setup()
        waitFor(reviews.get()) { "My everyday tee" in it && "Runs a bit large" in it }

        val shown = write(reviews, 4f, "Fits well")
        assertEquals("4.3 out of 5 · 3 reviews", shown.first { it.endsWith(" reviews") })
        assertEquals("by Ari P.", shown[shown.indexOf("Fits well") + 1])
    }

    /** Writes a review from the reviews screen and gives that screen's texts once it lists the review. */
    private fun write(reviews: ActivityController<ReviewsActivity>, rating: Float, title: String): List<String> {
        reviews.get().findViewById<View>(R.id.writeReviewButton).performClick()
        val write = Robolectric.buildActivity(WriteReviewActivity::class.java, shadowOf(reviews.get()).nextStartedActivity).setup().get()
        write.findViewById<RatingBar>(R.id.ratingBar).rating = rating
        write.findViewById<EditText>(R.id.titleEditText).setText(title)
        write.findViewById<EditText>(R.id.contentEditText).setText("Kept its colour after ten washes.")
        write.findViewById<EditText>(R.id.nameEditText).setText("Ari P.")
        write.findViewById<EditText>(R.id.emailEditText).setText("ari@example.com")
        write.findViewById<View>(R.id.submitButton).performClick()
        waitFor(write) { write.isFinishing }
        reviews.pause().resume()
        return waitFor(reviews.get()) { title in it }
    }

    @Test
    fun stampedOkendoAndTrustSpotChosenInTheSettingsListTheStandInsReviewsAndKeepAWrittenOne() {
        // One store behind every provider: each written review (5 stars) counts in the next provider's summary.
        val summaries = listOf("4.5 out of 5 · 2 reviews", "4.7 out of 5 · 3 reviews", "4.8 out of 5 · 4 reviews", "4.8 out of 5 · 5 reviews")
        listOf("stamped", "okendo", "trust-spot").forEachIndexed { i, provider ->
            useSettings(provider)
            val page = open("classic-tee")
            waitFor(page, PDPViewType.REVIEWS) { summaries[i] in it }
            page.findViewById<View>(R.id.seeAllReviewsTextView).performClick()
            val reviews = Robolectric.buildActivity(ReviewsActivity::class.java, shadowOf(page).nextStartedActivity).setup()
            waitFor(reviews.get()) { "My everyday tee" in it && "Runs a bit large" in it }
            assertEquals(summaries[i + 1], write(reviews, 5f, "Via $provider").first { it.endsWith(" reviews") })
        }
    }

    @Test
    fun theRelatedCarouselShowsCatalogProductsAndATapOpensOne() {
        val page = open("classic-tee")
        waitFor(page, PDPViewType.RELATED_PRODUCTS) { "You may also like" in it && "Linen Shirt" in it }

        // Most tags shared with the tee first: the linen shirt (tops, new).
        page.findViewById<RecyclerView>(R.id.relatedProductsRecyclerView).getChildAt(0).performClick()
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(ProductDetailsActivity::class.java.name, opened.component!!.className)
        assertEquals("Linen Shirt", (opened.getSerializableExtra("product") as Storefront.Product).title)
    }
}
