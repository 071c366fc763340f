package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.productdetails.utils.enums.PDPViewType

/**
 * Holds a ProductWithReview.
 * @param productWithReviews Product with its reviews.
 */
internal data class ReviewsViewItem(
    val productWithReviews: ProductWithReview? = null
) : PDPBlockViewItem(PDPViewType.REVIEWS.value)
