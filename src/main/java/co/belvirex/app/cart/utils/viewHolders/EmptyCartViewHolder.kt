/*
 * Binds the empty-cart row. Each bind reports the list as empty to the listener and tints the
 * title and the button ripple with the merchant accent color when one is set. Taps on the continue
 * button are forwarded to onGoShoppingButton.
 */
package co.belvirex.app.cart.utils.viewHolders

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.cart.databinding.ItemEmptyCartBinding
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.updateRippleTint

class EmptyCartViewHolder(
    private val binding: ItemEmptyCartBinding,
    private val listener: EmptyCartViewHolderListener
) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind() {
        listener.onEmptyList.invoke(true)

        BelvirexConfiguration.merchantThemeAccent?.asColor?.let { accentColor ->
            binding.emptyCartTitle.setTextColor(accentColor)
            binding.continueButton.updateRippleTint(accentColor)
        }
        binding.continueButton.setSafeOnClickListener {
            listener.onGoShoppingButton.invoke()
        }
    }
}
