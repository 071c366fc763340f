/*
 * Holds the view models of the two review screens, both backed by the reviews data source.
 * ReviewsViewModel stores the product once, publishes the reviews it was handed, and on each
 * reload replaces them with the data source's answer. WriteReviewViewModel checks a NewReview
 * locally and then sends it in a coroutine. The loading state covers the whole call, and one-shot
 * events report either success or an error message.
 */
package co.belvirex.app.productdetails.modules.reviews

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.dataSources.reviews.NewReview
import co.belvirex.app.utils.dataSources.reviews.ReviewsDataSource
import co.belvirex.app.utils.dataSources.reviews.ReviewsDataSourceInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import com.shopify.buy3.Storefront
import kotlinx.coroutines.launch

/** A product's reviews: those handed over at once, then the provider's current list. */
class ReviewsViewModel(
    private val reviewsDataSource: ReviewsDataSourceInterface = ReviewsDataSource,
    private val logger: LogInterface = Logger,
) : BaseViewModel() {

    val productReviewLiveData = MutableLiveData<ProductReview>()
    private var product: Storefront.Product? = null

    fun init(productWithReview: ProductWithReview) {
        // Only the first call takes effect; the view model outlives a configuration change, so the
        // recreated activity's second call does not overwrite a newer list from reload with the
        // one from the intent.
        if (product != null) return
        product = productWithReview.product
        productReviewLiveData.value = productWithReview.productReview
    }

    fun reload() {
        // A local non-null copy is needed because a var property can't be smart-cast inside the
        // coroutine; before init there is nothing to load.
        val product = product ?: return
        viewModelScope.launch {
            try {
                productReviewLiveData.value = reviewsDataSource.getProductReview(product)
            } catch (e: Exception) {
                logger.logError(TAG, "failed to load the reviews", e)
            }
        }
    }
}

/** Sends a shopper's review of a product. */
class WriteReviewViewModel(
    private val reviewsDataSource: ReviewsDataSourceInterface = ReviewsDataSource,
    private val logger: LogInterface = Logger,
) : BaseViewModel() {

    val reviewSentLiveEvent = SingleLiveEvent<Unit>()
    val errorLiveEvent = SingleLiveEvent<String>()

    /** A rating and every field are needed; the review goes to the provider, which keeps it. */
    fun send(product: Storefront.Product, review: NewReview) {
        // Rejects a score outside 1 to 5 (a rating bar left at 0 stars gives 0), any blank field,
        // or an email without '@'; then nothing is sent and only the message event fires.
        if (review.score !in 1..5 || listOf(review.title, review.content, review.name, review.email).any { it.isBlank() } || '@' !in review.email) {
            errorLiveEvent.value = ResourceRepository.getString(R.string.product_details_review_incomplete)
            return
        }
        viewModelScope.launch {
            try {
                // showLoading is called inside the coroutine and hideLoading in finally, so the
                // loading state ends on success and on failure alike.
                showLoading()
                reviewsDataSource.writeReview(product, review)
                // Fires the event without a value; the write screen closes when it receives it.
                reviewSentLiveEvent.call()
            } catch (e: Exception) {
                logger.logError(TAG, "failed to send the review", e)
                errorLiveEvent.value = ResourceRepository.getString(R.string.common_error_message_default)
            } finally {
                hideLoading()
            }
        }
    }
}
