/*
 * Renders a selectable product card for adding favorites to the cart, filling the shared product
 * views through the ProductViewHolder base and reporting taps to AddFavoriteToCartListener. bind
 * stores the item, and setItem hands its product and variant id to setupVariantView. A checked
 * item then gets a black stroke and a pulsing checkmark; any other item gets a transparent stroke
 * and a hidden checkmark. The click listener reads the item field at tap time, so it reports the
 * most recently bound item and does nothing before a first bind or after binding null.
 */
package co.belvirex.app.cart.utils.viewHolders

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import co.belvirex.app.cart.R
import co.belvirex.app.cart.databinding.ItemAddFavoriteToCartBinding
import co.belvirex.app.cart.utils.listeners.AddFavoriteToCartListener
import co.belvirex.app.cart.utils.pokos.AddFavoriteToCartViewItem
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.utilities.extensions.kotlin.orFalse

import com.bumptech.glide.RequestManager

class AddFavoriteToCartViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private val addFavoriteToCartListener: AddFavoriteToCartListener,
    view: View = parent.inflate(R.layout.item_add_favorite_to_cart)
) : ProductViewHolder(glideManager, view) {

    companion object {
        private const val ANIMATION_DURATION = 200L
        private const val ANIMATION_SIZE_FROM = 1f
        /**
         * The checkmark scales from 1 to 1.5 and, through the reverse repeat below, back to 1.
         * Each leg lasts 200 ms, so one pulse takes 400 ms.
         */
        private const val ANIMATION_SIZE_TO = 1.5f
    }

    private var item: AddFavoriteToCartViewItem? = null
    private val binding = ItemAddFavoriteToCartBinding.bind(view)
    private val cardRatio = "H,168:252"

    init {
        itemView.setSafeOnClickListener {
            item?.let {
                addFavoriteToCartListener.onItemClicked(it)
            }
        }
    }

    private fun setItem(value: AddFavoriteToCartViewItem?) {
        item = value
        // A null value clears the stored item but leaves the product views as they were last set
        // up.
        item?.let {
            setupVariantView(
                productDto = it.productWithVariantId.product,
                variantId = it.productWithVariantId.variantId
            )
        }
    }

    /**
     * The aspect ratio of this card.
     */
    override val cardDimenRatio: String get() {
        return cardRatio
    }

    /**
     * Populate this map with all the views you will use inside this card.
     */
    override val viewsList: Map<String, View> get() {
        // A new map is built on every read of this property.
        return mutableMapOf(
            "itemPrice" to binding.itemPrice,
            "itemName" to binding.itemName,
            "image" to binding.image,
            "soldOut" to binding.soldOut,
            "promoBannerImageOverlay" to binding.promoBannerImageOverlay,
            "promoBannerTitleText" to binding.promoBannerTitleText,
        )
    }

    fun bind(addFavoriteToCartViewItem: AddFavoriteToCartViewItem?) {
        setItem(addFavoriteToCartViewItem)

        val strokeColor = if (item?.isChecked.orFalse()) {
            animateCheckMark()
            ContextCompat.getColor(itemView.context, co.belvirex.app.R.color.black)
        } else {
            binding.checkmarkImageView.setVisible(false)
            ContextCompat.getColor(itemView.context, android.R.color.transparent)
        }
        binding.imageCard.setStrokeColor(strokeColor)
    }

    private fun animateCheckMark() {
        val animationX = ObjectAnimator.ofFloat(
            binding.checkmarkImageView,
            View.SCALE_X,
            ANIMATION_SIZE_FROM,
            ANIMATION_SIZE_TO
        ).apply {
            duration = ANIMATION_DURATION
            // One repeat in REVERSE mode plays the scale forward and then back, so the checkmark
            // ends at its normal size.
            repeatCount = 1
            repeatMode = ObjectAnimator.REVERSE
        }
        val animationY = ObjectAnimator.ofFloat(
            binding.checkmarkImageView,
            View.SCALE_Y,
            ANIMATION_SIZE_FROM,
            ANIMATION_SIZE_TO
        ).apply {
            duration = ANIMATION_DURATION
            repeatCount = 1
            repeatMode = ObjectAnimator.REVERSE
        }

        AnimatorSet().also { set ->
            set.play(animationX).with(animationY)
            // The checkmark becomes visible only when the set starts, so it first appears already
            // pulsing.
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    binding.checkmarkImageView.setVisible(true)
                }
            })
            set.start()
        }
    }
}
