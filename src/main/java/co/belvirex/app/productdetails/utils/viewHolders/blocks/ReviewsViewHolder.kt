/*
 * Binds a ReviewsViewItem's ProductWithReview to the summary text and a read-only average bar. It
 * also wires two paths to PDPStateListener: the see-all link passes the whole product with its
 * reviews, and the rating bar passes only the stars.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockReviewsBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ReviewsViewItem
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible

/**
 * The product's review summary (average and count) with a link to all reviews, and a rating bar
 * that starts a new review with the stars chosen. Hidden until the reviews are loaded.
 */
class ReviewsViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_reviews) {

    private val binding = ItemBlockReviewsBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        val productWithReviews = (block as? ReviewsViewItem)?.productWithReviews
        // Any other block type, or an item without reviews, hides the whole row and returns before
        // anything else is set.
        binding.root.setVisible(productWithReviews != null)
        productWithReviews ?: return
        val review = productWithReviews.productReview
        // A total of 0 shows the no-reviews text instead of an average. Otherwise the average and
        // total fill the summary string, for example 4.5 and 12.
        binding.reviewsSummaryTextView.text = if (review.total == 0) context.getString(co.belvirex.app.R.string.product_details_no_reviews)
            else context.getString(co.belvirex.app.R.string.product_details_reviews_summary, review.averageRating, review.total)
        binding.averageRatingBar.rating = review.averageRating
        // The average bar appears only when there is at least one review.
        binding.averageRatingBar.setVisible(review.total > 0)
        binding.seeAllReviewsTextView.setSafeOnClickListener { listener.openReviews(productWithReviews) }
        // Reset to zero on each bind so a recycled row shows no stars.
        binding.writeReviewRatingBar.rating = 0f
        binding.writeReviewRatingBar.setOnRatingBarChangeListener { bar, rating, fromUser ->
            if (fromUser && rating > 0f) {
                listener.openWriteReview(rating)
                bar.rating = 0f
            }
        }
    }
}
