/*
 * Binds a gift product card. A tap anywhere on the card reports its item to onItemSelected, the
 * image loads through Glide at a fixed aspect ratio, and the description, lock message and
 * selected marker follow the item's fields. A locked item shows the cart_gift_purchase_unlock
 * message with its threshold amount formatted as currency. An unlocked item hides that view with
 * gone.
 */
package co.belvirex.app.cart.utils.viewHolders

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.R
import co.belvirex.app.cart.databinding.ItemGiftProductBinding
import co.belvirex.app.cart.utils.pokos.GiftProductItem
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.setAspectRatio
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible

import com.bumptech.glide.RequestManager

class GiftProductItemViewHolder(
    private val glideManager: RequestManager,
    private val binding: ItemGiftProductBinding,
    private val onItemSelected: (GiftProductItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val CARD_DIMEN_RATIO = "H,168:252"
    }

    fun bind(item: GiftProductItem) {
        val context = binding.root.context

        // The listener is set again on every bind, so a recycled holder reports the item it now
        // shows.
        binding.root.setSafeOnClickListener {
            onItemSelected.invoke(item)
        }

        setupImage(item.imageUrl)

        binding.productDescription.setText(item.description)

        if (item.locked) {
            binding.productLocked.visible()
            binding.productLocked.setText(
                context.getString(
                    R.string.cart_gift_purchase_unlock,
                    item.thresholdAmount.asCurrency()
                )
            )
        } else {
            binding.productLocked.gone()
        }

        binding.productSelected.setVisible(item.selected)
    }

    /**
     * Assigns the image to the image of the item
     */
    private fun setupImage(imageUrl: String) {
        binding.productImage.run {
            setImageScale(null)
            setUrlWithOwner(glideManager, imageUrl)
            setAspectRatio(CARD_DIMEN_RATIO)
        }
    }
}
