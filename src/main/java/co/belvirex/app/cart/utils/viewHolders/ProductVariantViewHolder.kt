/*
 * Binds one cart product row: its variant, discount, count label and free-gift state, and passes
 * taps on the row and its minus and plus buttons to a ProductVariantViewHolderListener that holds
 * the cart data. A count button changes the plus button's state at once, then waits 300 ms before
 * calling the listener and redrawing the count from the item.
 */
package co.belvirex.app.cart.utils.viewHolders

import android.os.Handler
import android.view.View
import android.view.ViewGroup

import co.belvirex.app.cart.R
import co.belvirex.app.cart.databinding.ItemProductBinding
import co.belvirex.app.cart.utils.adapters.CartViewItem
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.app.utils.extensions.shopify.safeTitle
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.doIfNotNullOrBlank

import com.bumptech.glide.RequestManager

class ProductVariantViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private val listener: ProductVariantViewHolderListener,
    view: View = parent.inflate(R.layout.item_product),
) : ProductViewHolder(glideManager, view, null, true, null, null) {

    private val binding = ItemProductBinding.bind(view)
    /**
     * Views looked up by these string keys, built on first access rather than at construction.
     */
    override val viewsList: Map<String, View> by lazy {
        mapOf(
            "itemPrice" to binding.itemPrice,
            "itemName" to binding.itemName,
            "image" to binding.image,
            "itemDiscount" to binding.itemDiscount,
            "itemSubscription" to binding.subscriptionView,
            "promoBannerTitleText" to binding.promoBannerTitleText,
        )
    }

    /**
     * Cap on one product's count: 2 when the store flag is set, otherwise no practical limit. With
     * a cap of 2, a count of 1 keeps plus enabled, and a count of 2 disables it.
     */
    private val maxItemsPerProduct: Int
        get() = if (ShopifyStoreRepository.isDoseOfColors) 2 else Int.MAX_VALUE

    /**
     * The count label and plus button state are set from the current count, so a reused holder
     * shows the new item's values.
     */
    fun setupView(item: CartViewItem.Product) {
        val cartItem = item.cartItem
        super.setupVariantView(cartItem.product, cartItem.variant)
        super.updateDiscount(cartItem)
        cartItem.variant.safeTitle.doIfNotNullOrBlank(
            ifNotNullOrNotBlank = {
                binding.itemVariant.visible()
                binding.itemVariant.text = it
            },
            ifNullOrBlank = { binding.itemVariant.gone() }
        )
        binding.itemVariant.text = cartItem.variant.safeTitle
        showProductCount(cartItem)
        setupClicks(cartItem)
        updateIncreaseButtonVisibility(cartItem.count)
        setupFreeGiftLayout(cartItem)
    }

    private fun setupClicks(cartItem: CartItem) {
        itemView.setSafeOnClickListener {
            listener.onProductVariantClicked(cartItem.product, RawIdHelper.rawId(cartItem.variant))
        }
        // newCount is taken from the count at tap time, so the plus button reflects the drop
        // before the delayed listener call runs.
        binding.decreaseItemCount.setOnClickListener {
            val newCount = cartItem.count - 1
            updateIncreaseButtonVisibility(newCount)
            delayClickToShowRippleEffect {
                // A second tap within the delay finds the item already taken out and does nothing.
                if (cartItem.count < 1) return@delayClickToShowRippleEffect
                listener.decreaseItemCount(cartItem)
                showProductCount(cartItem)
                // Example: the count goes from 1 to 0 while the list holds one product, so the
                // whole list is emptied. With more products, only this row's removal is reported,
                // at its adapter position.
                when {
                    (newCount == 0) && (listener.productListCount == 1) -> listener.emptyList()
                    newCount == 0 -> listener.notifyProductRemoved(adapterPosition, CartViewItem.Product(cartItem))
                }
            }
        }
        binding.addItemCount.setOnClickListener {
            updateIncreaseButtonVisibility(cartItem.count + 1)
            delayClickToShowRippleEffect {
                listener.increaseItemCount(cartItem)
                showProductCount(cartItem)
            }
        }
    }

    /**
     * A count of 1 or less hides the label, and 2 or more shows the number.
     */
    private fun showProductCount(cartItem: CartItem) {
        if (cartItem.count > 1) {
            binding.count.visible()
            binding.count.text = cartItem.count.toString()
        } else {
            binding.count.gone()
        }
    }

    // Delay so the ripple effect is visible before the list updates
    private fun delayClickToShowRippleEffect(action: () -> Unit) {
        // Handler() posts to the looper of the calling thread, which here is the main thread
        // because the caller is a click listener.
        Handler().postDelayed({ action() }, 300)
    }

    private fun updateIncreaseButtonVisibility(itemsCount: Int) {
        with(binding.addItemCount) {
            // Alpha and enabled state come from the same test, so a faded button never takes taps.
            this.alpha = if (itemsCount < maxItemsPerProduct) 1f else 0.3f
            this.isEnabled = itemsCount < maxItemsPerProduct
        }
    }

    /**
     * A free gift's count can't be changed: both count buttons are hidden and the free-gift label
     * is shown.
     */
    private fun setupFreeGiftLayout(cartItem: CartItem) {
        binding.addItemCount.setVisible(!cartItem.isFreeGift)
        binding.decreaseItemCount.setVisible(!cartItem.isFreeGift)
        binding.itemFreeGift.setVisible(cartItem.isFreeGift)
    }
}
