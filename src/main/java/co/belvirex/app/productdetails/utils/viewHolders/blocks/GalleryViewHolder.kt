/*
 * Binds the product gallery block of a product details list. It shows either a swipeable image
 * carousel with a page indicator or, when there are no images, a placeholder, along with a
 * favorite button, an optional promo label and a shop-similar action. onItemChanged does the full
 * bind, while handlePayload applies partial updates for selected options, favorite state and
 * whether favoriting is allowed. The currentVisiblePosition field is shared by programmatic
 * selection and user swipes, so each acts only when the index differs from the last one recorded.
 * User actions go to the PDPStateListener given at construction.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockGalleryBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.helpers.PagerSnapHelper
import co.belvirex.app.productdetails.utils.pokos.viewitems.GalleryViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PromoBannerViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.productdetails.utils.viewHolders.ImageCarouselAdapter
import co.belvirex.app.utils.extensions.setAccessibilityAction
import co.belvirex.app.utils.extensions.setAspectRatio
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setClickActionAccessibilityText
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.utilities.listeners.FavoriteButtonListener

import com.bumptech.glide.Glide

/**
 * Implements FavoriteButtonListener so that the favorite button reports its taps back through
 * onEvent once setupFavoritesButton registers this holder.
 */
class GalleryViewHolder(
    parent: ViewGroup,
    private val listener: PDPStateListener
) : PDPBlockViewHolder(
    parent,
    R.layout.item_block_gallery
), PDPPayloadHandler, FavoriteButtonListener {

    private val binding = ItemBlockGalleryBinding.bind(itemView)
    /**
     * Last image index either scrolled to or reported by a swipe. It is null until an index is
     * recorded, and it is reset to null whenever a new image list is bound.
     */
    private var currentVisiblePosition: Int? = null

    /**
     * Created only on the first non-empty bind and kept across rebinds, so this holder attaches a
     * helper to the RecyclerView just once.
     */
    private var snapHelper: PagerSnapHelper? = null

    /**
     * Blocks of other types are ignored. An empty image list shows the placeholder instead of
     * building a carousel, while the favorite, promo and shop-similar parts are rebound in both
     * cases.
     */
    override fun onItemChanged(block: PDPBlockViewItem) {
        if (block is GalleryViewItem) {
            if (block.imageUrls.isEmpty()) {
                setupEmptyPlaceholder()
            } else {
                setupImagePager(block)
            }

            setupFavoritesButton(block)
            setupPromoBanner(block.promoBanner)
            setupShopSimilar(block)
        }
    }

    /**
     * Updates only the parts a payload names, without a full rebind.
     */
    override fun handlePayload(payload: PDPPayload) {
        when (payload) {
            is PDPPayload.SelectedProductOptionsChanged -> {
                updateSelectedImage(payload.selectedImageIndex)
            }
            is PDPPayload.FavoriteChanged -> {
                // Comparing first avoids resetting the button and replaying its animation when it
                // already shows the new state.
                if (binding.favoriteButton.isChecked != payload.newState) {
                    binding.favoriteButton.isChecked = payload.newState
                    binding.favoriteButton.setAccessibilityAction(payload.newState)

                    // The animation plays only on becoming favorited, not on removal.
                    if (payload.newState) {
                        binding.favoriteButton.playAnimation()
                    }
                }
            }
            is PDPPayload.FavoritingAllowedChanged -> {
                (getViewItem() as? GalleryViewItem)?.let {
                    // The held view item is changed in place so a later full bind sees the new
                    // permission, then the button is set up again. Nothing happens if the held
                    // item is not a GalleryViewItem.
                    it.isFavoritingAllowed = payload.newState
                    setupFavoritesButton(it)
                }
            }
            else -> {
                // NO-OP
            }
        }
    }

    /**
     * The button state is passed on unchanged as the requested favorite state.
     */
    override fun onEvent(
        button: ImageView,
        buttonState: Boolean
    ) {
        // The in-gallery favorite button can only be clicked if favoriting is allowed, so no need for auth check here.
        listener.changeProductFavorite(buttonState)
    }

    /**
     * A fresh adapter is built on every bind, so image clicks refer to the image list of this
     * bind. The indicator is attached to the RecyclerView after the new adapter is set.
     */
    private fun setupImagePager(block: GalleryViewItem) {
        with(binding) {
            emptyPlaceholder.gone()

            with(recyclerView) {
                val adapter = ImageCarouselAdapter(
                    glide = Glide.with(context),
                    onImageClick = { imageView: ImageView, imageUrl: String ->
                        onImageClick(imageView, imageUrl)
                    }
                ).apply {
                    setImages(block.imageUrls)
                }

                this.adapter = adapter
            }
            circleIndicator.attachToRecyclerView(recyclerView)
            // The images are new, so the selected one is scrolled to even if its index was recorded.
            currentVisiblePosition = null

            // Later binds keep this helper, so the callback reads the images of the item bound
            // now, not those of the first bind.
            if (snapHelper == null) {
                val helper = PagerSnapHelper { position ->
                    // Update the pdp view model with the new image whenever the user swipes through the images
                    (getViewItem() as? GalleryViewItem)?.let { onImagePositionChanged(position, it.imageUrls) }
                }
                helper.attachToRecyclerView(recyclerView)
                snapHelper = helper
            }

            // Applied after the adapter is set so the scroll has items to reach.
            updateSelectedImage(block.selectedIndex)
        }
    }

    private fun setupEmptyPlaceholder() {
        with(binding.emptyPlaceholder) {
            visible()
            setAspectRatio()
            setImageScale()
        }
    }

    /**
     * The checked state and visibility always follow the item. When favoriting is allowed, taps on
     * the button reach onEvent. Otherwise the favoritingNotAllowed view is shown and runs the
     * sign-in action, and the button and its descendants are hidden from accessibility services so
     * only that view is announced.
     */
    private fun setupFavoritesButton(block: GalleryViewItem) {
        with(binding) {
            favoriteContainer.setVisible(block.showFavorites)
            favoriteButton.isChecked = block.isFavorited

            if (block.isFavoritingAllowed) {
                favoritingNotAllowed.gone()
                favoriteButton.apply {
                    setEventListener(this@GalleryViewHolder)
                    setAccessibilityAction(block.isFavorited)
                    setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                }
            } else {
                favoritingNotAllowed.apply {
                    visible()
                    setSafeOnClickListener(onClickAction = favoritesSignInAction(listener))
                    setClickActionAccessibilityText(co.belvirex.app.R.string.wishlist_a11y_favorite_button_sign_in_action)
                }
                favoriteButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
            }
        }
    }

    private fun setupShopSimilar(block: GalleryViewItem) {
        if (block.showShopSimilar) {
            binding.shopSimilarLayout.apply {
                visible()
                setSafeOnClickListener {
                    // The position is read at tap time, not at bind, so the image on screen then
                    // is used. findFirstVisibleItemPosition gives -1 when nothing is visible, and
                    // getOrNull turns that into null. For example, with 3 URLs, positions 0 to 2
                    // send that URL and any other position sends nothing.
                    val position = getFirstVisibleItemPosition()
                    position?.let {
                        block.imageUrls.getOrNull(position)?.let { selectedImageUrl ->
                            listener.shopSimilar(selectedImageUrl)
                        }
                    }
                }
            }
        } else {
            binding.shopSimilarLayout.gone()
        }
    }

    /**
     * A null banner hides the label; otherwise the text and both colors come from the item.
     */
    private fun setupPromoBanner(promoBannerViewItem: PromoBannerViewItem?) {
        with(binding.promoBannerLabel) {
            if (promoBannerViewItem == null) {
                gone()
            } else {
                visible()
                text = promoBannerViewItem.text
                setTextColor(promoBannerViewItem.textColorInt)
                setBackgroundColor(promoBannerViewItem.backgroundColorInt)
            }
        }
    }

    private fun onImageClick(
        imageView: ImageView,
        imageUrl: String
    ) {
        listener.openFullImageSharedActivity(imageView, imageUrl)
    }

    /**
     * Skips work when the index matches the one recorded. Example: after a swipe records 2, a
     * payload with index 2 does nothing, while index 3 scrolls the carousel, moves the indicator
     * to 3 and records 3.
     */
    private fun updateSelectedImage(index: Int) {
        if (currentVisiblePosition == null || index != currentVisiblePosition) {
            currentVisiblePosition = index
            with(binding) {
                recyclerView.scrollToPosition(index)
                circleIndicator.setCurrentPosition(index)
            }
        }
    }

    /**
     * Null when the layout manager is not a LinearLayoutManager.
     */
    private fun getFirstVisibleItemPosition(): Int? {
        return (binding.recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
    }

    /**
     * Shares currentVisiblePosition with updateSelectedImage, so a position already applied or
     * already reported sends no GalleryImageChanged action. The URL is read from the list passed
     * in by the snap callback, which is that of the item bound at swipe time.
     */
    private fun onImagePositionChanged(newPosition: Int, imageUrls: List<String>) {
        if (currentVisiblePosition == null || newPosition != currentVisiblePosition) {
            currentVisiblePosition = newPosition
            listener.onStateChanged(
                PDPAction.GalleryImageChanged(
                    selectedImageUrl = imageUrls[newPosition],
                    selectedIndex = newPosition
                )
            )
        }
    }
}
