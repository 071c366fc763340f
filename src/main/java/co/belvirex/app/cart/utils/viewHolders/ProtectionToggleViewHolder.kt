/*
 * Binds the order protection row, with an underlined learn-more link and a switch that is enabled
 * from the item. Both report to a ProtectionViewHolderListener.
 */
package co.belvirex.app.cart.utils.viewHolders

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.R
import co.belvirex.app.cart.databinding.ItemProtectionToggleBinding
import co.belvirex.app.cart.utils.adapters.CartViewItem
import co.belvirex.commonandroid.extensions.strings.underline

class ProtectionToggleViewHolder(
    private val binding: ItemProtectionToggleBinding,
    private val listener: ProtectionViewHolderListener
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: CartViewItem.OrderProtectionToggle) {
        binding.tvLearnMore.apply {
            // The text comes from the app module's string resources, not the cart module's.
            text = itemView.context.getString(R.string.learn_more_text).underline()
            setOnClickListener {
                listener.onLearnMoreClick()
            }
        }

        // A disabled switch still shows its checked state but ignores taps.
        binding.isActive.isEnabled = item.isEnabled
        binding.isActive.safeOnChecked {
            listener.activateRouteProtection(it)
        }
    }
}
