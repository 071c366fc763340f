/*
 * Lists a product's reviews in a modal screen and offers a button to write one. onCreate reads the
 * ProductWithReview extra, wires the list, the button and the LiveData observer, and hands the
 * extra to the view model, whose init publishes the reviews the extra carries. onResume then calls
 * reload, and every ProductReview that arrives rewrites the summary line and replaces the whole
 * list.
 */
package co.belvirex.app.productdetails.modules.reviews

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.productdetails.databinding.ActivityReviewsBinding
import co.belvirex.app.productdetails.databinding.ItemReviewBinding
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.setupObserver

/**
 * A product's reviews (AddressableActivities.REVIEWS_ACTIVITY, extra "product_with_reviews"),
 * read again whenever the screen shows, so a review just written is listed; a button to write one.
 */
class ReviewsActivity : BaseModalActivity() {

    private lateinit var binding: ActivityReviewsBinding
    private val viewModel by lazy { ViewModelProvider(this)[ReviewsViewModel::class.java] }
    private val adapter = ReviewsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReviewsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupModalToolbar(binding.toolbar)
        @Suppress("DEPRECATION")
        val productWithReview = intent.getParcelableExtra<ProductWithReview>("product_with_reviews") ?: return finish()
        title = productWithReview.product.title
        binding.reviewsRecyclerView.adapter = adapter
        // The write screen opens with a rating of 0, so the shopper picks the stars there.
        binding.writeReviewButton.setSafeOnClickListener { ProductDetailsNavigator.openWriteReview(this, 0f, productWithReview.product) }
        setupObserver(viewModel.productReviewLiveData to ::showReviews)
        viewModel.init(productWithReview)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, so coming back from the
        // write screen fetches the list again; reload does nothing until init has stored a
        // product.
        viewModel.reload()
    }

    private fun showReviews(review: ProductReview) {
        // A total of zero shows the no-reviews text; otherwise the summary string is formatted
        // with the average and the count, e.g. 4.5 and 12.
        binding.summaryTextView.text = if (review.total == 0) getString(R.string.product_details_no_reviews)
            else getString(R.string.product_details_reviews_summary, review.averageRating, review.total)
        adapter.reviews = review.reviews
    }

    private class ReviewsAdapter : RecyclerView.Adapter<ReviewsAdapter.ReviewViewHolder>() {
        class ReviewViewHolder(val binding: ItemReviewBinding) : RecyclerView.ViewHolder(binding.root)

        var reviews: List<Review> = emptyList()
            set(value) {
                field = value
                /**
                 * Every assignment redraws all rows; no per-item diff is made.
                 */
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ReviewViewHolder(ItemReviewBinding.inflate(android.view.LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = reviews.size

        override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) = with(holder.binding) {
            val review = reviews[position]
            reviewRatingBar.rating = review.score
            reviewTitleTextView.text = review.title
            // The author's name goes into the formatted "by" string instead of being shown bare.
            reviewAuthorTextView.text = root.context.getString(R.string.product_details_review_by, review.user)
            reviewContentTextView.text = review.content
        }
    }
}
