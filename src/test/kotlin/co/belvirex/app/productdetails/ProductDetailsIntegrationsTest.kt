/*
 * Checks the product page's integration rows: reviews, the related products carousel with and
 * without a recommendation vendor, and the shoppers' photos row. useReviews edits the settings so
 * that one review provider is enabled. write drives WriteReviewActivity from the reviews screen
 * and returns that screen's texts once the new review is listed. The settings edits rely on
 * useSettings from ProductDetailsTestSupport, which must run before open so the page picks them
 * up.
 */
package co.belvirex.app.productdetails

import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.productdetails.modules.ProductDetailsActivity
import co.belvirex.app.productdetails.modules.reviews.ReviewsActivity
import co.belvirex.app.productdetails.modules.reviews.WriteReviewActivity
import co.belvirex.app.productdetails.utils.enums.PDPViewType
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The product page's integration rows against the stand-in: reviews (Yotpo), related products (Storefront, Nosto), shoppers' photos (Yotpo UGC). */
@RunWith(RobolectricTestRunner::class)
class ProductDetailsIntegrationsTest : ProductDetailsTestSupport() {

    /** Leaves [reviews] the one enabled review integration of the settings. */
    private fun useReviews(reviews: String) = useSettings { settings ->
        settings.list("integrations").filter { it["type"] in listOf("yotpo", "stamped", "okendo", "trust-spot") }.forEach { it["enabled"] = it["type"] == reviews }
    }

    @Test
    fun reviewsComeFromTheProviderAndAWrittenReviewIsListedAfterItIsSent() {
        val page = open("classic-tee")
        // Waits for the review summary row with the provider's average and count.
        waitFor(page, PDPViewType.REVIEWS) { "4.5 out of 5 · 2 reviews" in it }

        page.findViewById<View>(R.id.seeAllReviewsTextView).performClick()
        // Keeps the ActivityController rather than the activity, so write can pause and resume the
        // screen.
        val reviews = Robolectric.buildActivity(ReviewsActivity::class.java, shadowOf(page).nextStartedActivity).setup()
        waitFor(reviews.get()) { "My everyday tee" in it && "Runs a bit large" in it }

        val shown = write(reviews, 4f, "Fits well")
        // The 4-star review moves the summary from 4.5 over 2 reviews to (9 + 4) / 3 ≈ 4.33, shown
        // as 4.3 over 3.
        assertEquals("4.3 out of 5 · 3 reviews", shown.first { it.endsWith(" reviews") })
        // The reviewer's name line comes right after the review title.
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
        // Polls with the write screen only to drive the looper; the predicate ignores texts and
        // waits for the screen to finish.
        waitFor(write) { write.isFinishing }
        // Cycles the reviews screen through pause and resume before polling for the new title.
        reviews.pause().resume()
        return waitFor(reviews.get()) { title in it }
    }

    @Test
    fun stampedOkendoAndTrustSpotChosenInTheSettingsListTheStandInsReviewsAndKeepAWrittenOne() {
        // One store behind every provider: each written review (5 stars) counts in the next provider's summary.
        val summaries = listOf("4.5 out of 5 · 2 reviews", "4.7 out of 5 · 3 reviews", "4.8 out of 5 · 4 reviews", "4.8 out of 5 · 5 reviews")
        listOf("stamped", "okendo", "trust-spot").forEachIndexed { i, provider ->
            useReviews(provider)
            val page = open("classic-tee")
            waitFor(page, PDPViewType.REVIEWS) { summaries[i] in it }
            page.findViewById<View>(R.id.seeAllReviewsTextView).performClick()
            val reviews = Robolectric.buildActivity(ReviewsActivity::class.java, shadowOf(page).nextStartedActivity).setup()
            waitFor(reviews.get()) { "My everyday tee" in it && "Runs a bit large" in it }
            // With three providers, i + 1 reaches index 3, the last of the four summaries.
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

    @Test
    fun withTheNostoIntegrationOnTheRelatedCarouselShowsNostosProducts() {
        useSettings { settings ->
            settings.list("integrations").add(mutableMapOf("type" to "nosto", "enabled" to true, "key" to "nosto-demo-token"))
            settings.list("pdpBlocks").first { it["id"] == "pdp-12" }["metadata"] =
                mapOf("title" to "You may also like", "vendor" to mapOf("name" to "nosto", "relationshipType" to "RELATED_PRODUCTS"))
        }
        val page = open("classic-tee")
        waitFor(page, PDPViewType.RELATED_PRODUCTS) { "Linen Shirt" in it }

        // Nosto relates the brand's other products, most tags shared first (the Storefront's would add the other brand's sweater and beanie).
        val carousel = page.findViewById<RecyclerView>(R.id.relatedProductsRecyclerView)
        val adapter = carousel.adapter!!
        // Binds each adapter position into a fresh view holder instead of reading attached
        // children, so off-screen items are counted too. The first text of each item is its title.
        val titles = (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(carousel, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
        }.map { texts(it).first() }
        // Expects exactly these six titles, in this order.
        assertEquals(listOf("Linen Shirt", "Slim Denim Jeans", "Canvas Tote", "Pleated Skirt", "Leather Belt", "Gift Card"), titles)
    }

    @Test
    fun withYotpoUGCPickedThePhotosRowShowsItsAlbumAndATapOpensTheProductTagged() {
        useSettings { settings ->
            settings.list("integrations").first { it["type"] == "shoppable-instagram" }["enabled"] = false
            settings.list("integrations").add(mutableMapOf("type" to "yotpo-ugc", "enabled" to true, "key" to "yotpo-ugc-demo-key"))
        }
        val page = open("wool-beanie")
        waitFor(page, PDPViewType.UGC) { "Seen on Instagram" in it }

        // The one photo tagging the beanie tags the striped sweater first.
        val photos = page.findViewById<RecyclerView>(R.id.ugcBlockRecyclerView)
        // The adapter holds exactly one photo for this product.
        assertEquals(1, photos.adapter!!.itemCount)
        photos.getChildAt(0).performClick()
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(ProductDetailsActivity::class.java.name, opened.component!!.className)
        // This tap passes the product as a "product_id" string extra, unlike the related carousel,
        // which passes a serialized product.
        assertEquals("7003", opened.getStringExtra("product_id"))
    }
}
