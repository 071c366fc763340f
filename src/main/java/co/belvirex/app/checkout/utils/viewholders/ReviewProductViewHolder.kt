/*
 * Renders one cart item in the checkout review list. It shows the product image loaded through the
 * supplied Glide RequestManager, a quantity badge and a marker for subscription items. bind loads
 * the image first and then sets the count and the subscription styling. Each helper sets both the
 * shown and the hidden state, so a recycled holder does not keep an earlier item's badge or
 * padding.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ItemCheckoutReviewBinding
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.extensions.setAspectRatio
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.shopify.getImage
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.helpers.DimensionHelper
import com.bumptech.glide.RequestManager

internal class ReviewProductViewHolder(
    private val glideManager: RequestManager,
    parent: ViewGroup,
    view: View = parent.inflate(R.layout.item_checkout_review, false)
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemCheckoutReviewBinding.bind(view)

    /**
     * One dp converted to pixels for the current display, applied as content padding around the
     * image card of subscription items.
     */
    private val rechargePadding = DimensionHelper.convertDpToPixel(1.0f, itemView.context).toInt()
    /**
     * Padding for non-subscription items, which stays zero.
     */
    private var defaultPadding = 0

    fun bind(item: CartItem) = with(binding) {
        productImage.setUrlWithOwner(glideManager, item.product.getImage())
        productImage.setImageScale()
        imageCard.setAspectRatio()

        setItemCount(item.count)
        checkRechargeProduct(item)
    }

    private fun setItemCount(count: Int) = with(itemView) {
        // The badge appears only for quantities above one. A count of 1 hides it, while a count of
        // 3 shows "3".
        if (count > 1) {
            binding.productCount.visible()
            binding.productCount.text = count.toString()
        } else {
            binding.productCount.gone()
        }
    }

    private fun checkRechargeProduct(cartItem: CartItem) = with(itemView) {
        if (cartItem.isSubscription) {
            setCardPadding(rechargePadding)
            binding.rechargeIcon.visible()
        } else {
            setCardPadding(defaultPadding)
            binding.rechargeIcon.gone()
        }
    }

    private fun setCardPadding(value: Int) {
        binding.imageCard.setContentPadding(value, value, value, value)
    }

}
