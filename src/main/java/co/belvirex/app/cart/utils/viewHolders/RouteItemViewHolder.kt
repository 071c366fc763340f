/*
 * Shows one route item: its price, already formatted with the currency, and its icon, which
 * setUrlWithOwner loads from iconUrl using the view's context.
 */
package co.belvirex.app.cart.utils.viewHolders

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.cart.databinding.ItemRouteBinding
import co.belvirex.app.cart.utils.adapters.CartViewItem
import co.belvirex.app.utils.extensions.setUrlWithOwner

class RouteItemViewHolder(
    private val binding: ItemRouteBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: CartViewItem.RouteItem) {
        binding.tvPrice.text = item.item.amountWithCurrency
        binding.ivIcon.setUrlWithOwner(
            itemView.context,
            item.item.iconUrl
        )
    }
}
