/*
 * Each kind of change the product page can make to its blocks is one subclass of this sealed type,
 * so receivers can match on it exhaustively with when. Rows that implement PDPPayloadHandler get
 * these values. The dropdown row, for example, acts on SelectedProductOptionsChanged,
 * DropdownProductOptionsLoaded and VariantSelectionNeeded and ignores every other case.
 */
package co.belvirex.app.productdetails.utils.sealeds

import androidx.annotation.ColorRes
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.productdetails.utils.enums.ProductAvailabilityType
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionDropdownViewItem
import co.belvirex.app.productdetailsmodels.models.blocks.NostoRelationship
import co.belvirex.app.ugc.ui.models.UGCItem
import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.shopify.buy3.Storefront

/** A change to the product page's blocks, applied by PDPBlocksStateUpdater and handed to the changed rows. */
sealed class PDPPayload {
    /**
     * A single shared instance that carries no data.
     */
    object Init : PDPPayload()

    /**
     * Carries everything one choice of option values changes at once: the price fields,
     * availability, the refreshed option lists for both selector styles and the gallery image to
     * show. A null dropdown list makes the dropdown row skip its refresh.
     */
    data class SelectedProductOptionsChanged(
        val price: String,
        val hasDiscount: Boolean,
        val compareAtPrice: String,
        @ColorRes val priceColorRes: Int,
        val installmentPaymentText: String?,
        val productAvailabilityType: ProductAvailabilityType?,
        val productOptionValueDropdownViewItems: List<ProductOptionDropdownViewItem>?,
        val productOptionValueInlineViewItems: List<ProductOptionDropdownViewItem>?,
        val selectedImageIndex: Int,
    ) : PDPPayload()

    data class FavoriteChanged(val newState: Boolean) : PDPPayload()

    /**
     * A plain class rather than an object or data class, so each instance is distinct and equals
     * only itself.
     */
    class VariantSelectionNeeded : PDPPayload()

    data class ReviewsLoaded(
        val showReviews: Boolean,
        val averageRating: Float?,
        val numberOfReviews: Int,
        val productWithReviews: ProductWithReview?,
    ) : PDPPayload()

    data class RecentlyViewedLoaded(val recentlyViewed: List<ProductWithVariantId>) : PDPPayload()

    data class UGCLoaded(val ugcItems: List<UGCItem>) : PDPPayload()

    /**
     * relationship is nullable, so products can arrive without a Nosto relationship.
     */
    data class RelatedProductsLoaded(val relationship: NostoRelationship?, val products: List<Storefront.Product>) : PDPPayload()

    data class DropdownProductOptionsLoaded(val options: List<ProductOptionDropdownViewItem>) : PDPPayload()

    data class InlineProductOptionsLoaded(val options: List<ProductOptionDropdownViewItem>) : PDPPayload()

    data class FavoritingAllowedChanged(val newState: Boolean) : PDPPayload()

    data class ProductVideoLoaded(val productVideo: ProductVideo?) : PDPPayload()

    /**
     * Has the same fields as PDPAction.MultiplierChanged: the block id and its new multiplier.
     */
    data class MultiplierChanged(val blockId: String, val multiplier: Float) : PDPPayload()
}
