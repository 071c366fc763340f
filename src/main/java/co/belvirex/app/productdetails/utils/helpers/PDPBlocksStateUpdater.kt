/*
 * Keeps the product page's list of block view items in step with incoming payloads. beginSync
 * seeds the base updater with the blocks and an Init state, and each later payload reaches
 * updateState, which finds the affected rows by their type, replaces them with updated items at
 * the same index and records those indexes. The returned PDPBlockState carries the list, the
 * payload that caused it and the changed indexes, so an observer can redraw just those rows. Two
 * private helpers handle payloads that touch several rows at once: an option selection and loaded
 * reviews. Every lookup tolerates a missing block; then nothing changes and no index is reported.
 */
package co.belvirex.app.productdetails.utils.helpers

import androidx.lifecycle.MutableLiveData

import co.belvirex.app.productdetails.utils.pokos.PDPBlockState
import co.belvirex.app.productdetails.utils.pokos.viewitems.CustomBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.GalleryViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.InstallmentProviderViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PaymentViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductInfoViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductVideoViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.RecentlyViewedViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.RelatedProductsViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ReviewsViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.UGCViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.VariantSelectionDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.VariantSelectionInlineViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.utils.helpers.BlocksStateUpdater
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers

/**
 * The three constructor arguments go straight to the base class; by default they are the Main and
 * IO dispatchers and the shared Logger, and passing other contexts replaces them.
 */
class PDPBlocksStateUpdater(
    uiContext: CoroutineContext = Dispatchers.Main,
    ioDispatcher: CoroutineContext = Dispatchers.IO,
    logger: LogInterface = Logger
) : BlocksStateUpdater<PDPPayload, PDPBlockState, PDPBlockViewItem>(
    uiContext, ioDispatcher, logger
) {

    /**
     * Fixed message handed to the base class through this override; it is built on each read but
     * never varies.
     */
    override val logErrorMsg: String
        get() = "Exception caught while processing pdp blocks"

    /**
     * Starts syncing with an initial state whose payload is Init, so the first state holds the
     * blocks untouched and no changed indexes. The same list object is passed both on its own and
     * inside that first state.
     */
    fun beginSync(
        blocks: List<PDPBlockViewItem>,
        blocksStateLiveData: MutableLiveData<PDPBlockState>
    ) {
        super.beginSync(
            blocks,
            PDPBlockState(
                blocks,
                payload = PDPPayload.Init
            ),
            blocksStateLiveData
        )
    }

    /**
     * Handles one payload. Each branch looks up its target block by type, puts an updated item at
     * the same index and appends that index to indexesChanged. Branches using indexOfFirst update
     * only the first block of that type, while branches looping with forEachIndexed update every
     * match. For example, blocks [Gallery, Related(A), Related(B)] with RelatedProductsLoaded for
     * B give changedBlocks [2].
     */
    override fun updateState(payload: PDPPayload, blocks: List<PDPBlockViewItem>): PDPBlockState {
        // beginSync is handed a mutable list: the rows are replaced in place, so each payload builds on the last.
        val blocks = blocks as MutableList<PDPBlockViewItem>
        // Indexes are added in the order the steps run, not sorted, and the list stays empty when
        // no block matched, as for Init.
        val indexesChanged = mutableListOf<Int>()
        when (payload) {
            is PDPPayload.SelectedProductOptionsChanged -> {
                updateSelectionChanged(payload, blocks, indexesChanged)
            }
            PDPPayload.Init -> {
                // no-op
            }
            is PDPPayload.FavoriteChanged -> {
                // takeIf turns the -1 "not found" result into null, so the let below is skipped
                // when the page has no gallery.
                val galleryViewItemIndex = blocks.indexOfFirst { it is GalleryViewItem }.takeIf { it != -1 }
                galleryViewItemIndex?.let { index ->
                    val galleryViewItem = blocks[index] as? GalleryViewItem
                    galleryViewItem?.let {
                        // Example: with the gallery at index 0 and newState true, changedBlocks is
                        // [0] and the copy keeps every other gallery field.
                        indexesChanged.add(index)
                        blocks[index] = it.copy(isFavorited = payload.newState)
                    }
                }
            }
            is PDPPayload.VariantSelectionNeeded -> {
                val variantSelectionDropdownViewItemIndex = blocks.indexOfFirst { it is VariantSelectionDropdownViewItem }
                    .takeIf { it != -1 }
                variantSelectionDropdownViewItemIndex?.let { index ->
                    val viewItem = blocks[index] as? VariantSelectionDropdownViewItem
                    viewItem?.let {
                        indexesChanged.add(index)

                    }
                }
            }
            is PDPPayload.ReviewsLoaded -> {
                updateReviews(payload, blocks, indexesChanged)
            }
            is PDPPayload.RecentlyViewedLoaded -> {
                val recentlyViewedViewItemIndex = blocks.indexOfFirst { it is RecentlyViewedViewItem }
                    .takeIf { it != -1 }
                recentlyViewedViewItemIndex?.let { index ->
                    val viewItem = blocks[index] as? RecentlyViewedViewItem
                    viewItem?.let {
                        indexesChanged.add(index)
                        // Built from the payload instead of copied from the old item; the old item
                        // only confirms that the block exists.
                        blocks[index] = RecentlyViewedViewItem(payload.recentlyViewed)
                    }
                }
            }
            is PDPPayload.UGCLoaded -> {
                val ugcViewItemIndex = blocks.indexOfFirst { it is UGCViewItem }
                    .takeIf { it != -1 }
                ugcViewItemIndex?.let { index ->
                    val viewItem = blocks[index] as? UGCViewItem
                    viewItem?.let {
                        indexesChanged.add(index)
                        // copy keeps the existing UGC block's other fields and swaps in only the
                        // loaded items.
                        blocks[index] = viewItem.copy(ugcItems = payload.ugcItems)
                    }
                }
            }
            is PDPPayload.RelatedProductsLoaded -> {
                // Several related-product blocks can coexist with different relationships. Only
                // those whose relationship equals the payload's are refilled, and each of them is
                // reported.
                blocks.forEachIndexed { index, viewItem ->
                    if (viewItem is RelatedProductsViewItem && viewItem.relationship == payload.relationship) {
                        indexesChanged.add(index)
                        blocks[index] = viewItem.copy(products = payload.products)
                    }
                }
            }
            is PDPPayload.DropdownProductOptionsLoaded -> {
                val variantSelectionDropdownViewItemIndex = blocks.indexOfFirst { it is VariantSelectionDropdownViewItem }
                    .takeIf { it != -1 }
                variantSelectionDropdownViewItemIndex?.let { index ->
                    val viewItem = blocks[index] as? VariantSelectionDropdownViewItem
                    viewItem?.let {
                        indexesChanged.add(index)
                        // The whole dropdown item is rebuilt from the loaded options rather than
                        // copied.
                        blocks[index] = VariantSelectionDropdownViewItem(payload.options)
                    }
                }
            }
            is PDPPayload.InlineProductOptionsLoaded -> {
                // Inline selectors flagged isSisterProducts are left alone; every other inline
                // selector gets a new item built from the loaded options.
                blocks.forEachIndexed { index, viewItem ->
                    if (viewItem is VariantSelectionInlineViewItem && !viewItem.isSisterProducts) {
                        indexesChanged.add(index)
                        blocks[index] = VariantSelectionInlineViewItem(payload.options)
                    }
                }
            }
            is PDPPayload.FavoritingAllowedChanged -> {
                val galleryViewItemIndex = blocks.indexOfFirst { it is GalleryViewItem }.takeIf { it != -1 }
                galleryViewItemIndex?.let { index ->
                    val galleryViewItem = blocks[index] as? GalleryViewItem
                    galleryViewItem?.let {
                        indexesChanged.add(index)
                        blocks[index] = it.copy(isFavoritingAllowed = payload.newState)
                    }
                }
            }
            is PDPPayload.ProductVideoLoaded -> {
                // The same find, check and replace steps as the other single-block branches,
                // chained into one expression.
                blocks.indexOfFirst { it is ProductVideoViewItem }.takeIf { it != -1 }?.let { index ->
                    val viewItem = blocks[index] as? ProductVideoViewItem
                    viewItem?.let {
                        indexesChanged.add(index)
                        blocks[index] = ProductVideoViewItem(payload.productVideo)
                    }
                }
            }
            is PDPPayload.MultiplierChanged -> {
                // Custom blocks are matched by blockId, so a multiplier change reaches only blocks
                // with that id, and each one is reported.
                blocks.forEachIndexed { index, viewItem ->
                    if (viewItem is CustomBlockViewItem && viewItem.blockId == payload.blockId) {
                        indexesChanged.add(index)
                        blocks[index] = viewItem.copy(multiplier = payload.multiplier)
                    }
                }
            }
        }

        // The list returned is the one edited in place, with no copy made here, so the state and
        // the caller's list hold the same items.
        return PDPBlockState(
            blocks = blocks,
            payload = payload,
            changedBlocks = indexesChanged
        )
    }

    /**
     * Applies an option selection across up to six kinds of block. Price fields, installment text
     * and the gallery's selected image are applied whenever their block exists. Availability and
     * the dropdown and inline selector lists are applied only when the payload supplies them.
     */
    private fun updateSelectionChanged(
        payload: PDPPayload.SelectedProductOptionsChanged,
        blocks: MutableList<PDPBlockViewItem>,
        indexesChanged: MutableList<Int>
    ) {
        val productInfoViewItemIndex = blocks.indexOfFirst { it is ProductInfoViewItem }
            .takeIf { it != -1 }
        productInfoViewItemIndex?.let { index ->
            val viewItem = blocks[index] as? ProductInfoViewItem
            viewItem?.let {
                indexesChanged.add(index)

                // All four price-related fields are taken from the payload in a single copy; the
                // item's other fields are kept.
                blocks[index] = it.copy(
                    price = payload.price,
                    hasDiscount = payload.hasDiscount,
                    compareAtPrice = payload.compareAtPrice,
                    priceColorRes = payload.priceColorRes
                )
            }
        }

        val installmentProviderViewItemIndex = blocks.indexOfFirst { it is InstallmentProviderViewItem }
            .takeIf { it != -1 }
        installmentProviderViewItemIndex?.let { index ->
            val viewItem = blocks[index] as? InstallmentProviderViewItem
            viewItem?.let {
                indexesChanged.add(index)

                blocks[index] = it.copy(
                    text = payload.installmentPaymentText
                )
            }
        }

        // A null availability leaves the payment block as it was and keeps its index out of
        // changedBlocks.
        payload.productAvailabilityType?.let { availabilityType ->
            val paymentViewItemIndex =
                blocks.indexOfFirst { it is PaymentViewItem }.takeIf { it != -1 }
            paymentViewItemIndex?.let { index ->
                val viewItem = blocks[index] as? PaymentViewItem
                viewItem?.let {
                    indexesChanged.add(index)
                    blocks[index] =
                        it.copy(productAvailability = availabilityType)
                }
            }
        }

        // With a null list, the dropdown block is neither replaced nor reported.
        payload.productOptionValueDropdownViewItems?.let { dropdownViewItems ->
            val variantSelectionDropdownViewItemIndex =
                blocks.indexOfFirst { it is VariantSelectionDropdownViewItem }
                    .takeIf { it != -1 }
            variantSelectionDropdownViewItemIndex?.let { index ->
                val viewItem = blocks[index] as? VariantSelectionDropdownViewItem
                viewItem?.let {
                    indexesChanged.add(index)
                    // The list is passed positionally, so it fills the first property of the
                    // item's constructor.
                    blocks[index] = it.copy(
                        dropdownViewItems
                    )
                }
            }
        }

        payload.productOptionValueInlineViewItems?.let { inlineViewItems ->
            blocks.forEachIndexed { index, viewItem ->
                if (viewItem is VariantSelectionInlineViewItem) {
                    // Inline selectors flagged isSisterProducts keep their values; every other
                    // inline selector gets the new list, again as the first constructor property.
                    if (!viewItem.isSisterProducts) {
                        indexesChanged.add(index)
                        blocks[index] = viewItem.copy(inlineViewItems)
                    }
                }
            }
        }

        // The gallery step runs last, so its index is appended after the others even when the
        // gallery sits at the top. For example, [Gallery, ProductInfo] with no other blocks gives
        // changedBlocks [1, 0].
        val galleryViewItemIndex = blocks.indexOfFirst { it is GalleryViewItem }
            .takeIf { it != -1 }
        galleryViewItemIndex?.let { index ->
            val viewItem = blocks[index] as? GalleryViewItem
            viewItem?.let {
                indexesChanged.add(index)

                blocks[index] =
                    it.copy(selectedIndex = payload.selectedImageIndex)
            }
        }
    }

    /**
     * Loaded reviews touch two blocks: the summary fields on the product info item, and the
     * reviews block itself. When both exist, changedBlocks lists the product info index first,
     * whatever their positions.
     */
    private fun updateReviews(
        payload: PDPPayload.ReviewsLoaded,
        blocks: MutableList<PDPBlockViewItem>,
        indexesChanged: MutableList<Int>
    ) {
        val productInfoViewItemIndex = blocks.indexOfFirst { it is ProductInfoViewItem }
            .takeIf { it != -1 }
        productInfoViewItemIndex?.let { index ->
            val viewItem = blocks[index] as? ProductInfoViewItem
            viewItem?.let {
                indexesChanged.add(index)

                // Only the three review summary fields change; prices and the rest of the product
                // info item are kept by copy.
                blocks[index] =
                    it.copy(
                        showReviews = payload.showReviews,
                        averageRating = payload.averageRating,
                        numberOfReviews = payload.numberOfReviews
                    )
            }
        }

        val reviewsViewItemIndex = blocks.indexOfFirst { it is ReviewsViewItem }
            .takeIf { it != -1 }
        reviewsViewItemIndex?.let { index ->
            val viewItem = blocks[index] as? ReviewsViewItem
            viewItem?.let {
                indexesChanged.add(index)
                // The reviews block is rebuilt from the product with its reviews rather than
                // copied from the old item.
                blocks[index] = ReviewsViewItem(payload.productWithReviews)
            }
        }
    }

}
