/*
 * Drives the cart RecyclerView from a list of CartViewItem rows and attaches itself to the given
 * RecyclerView when constructed. getItemViewType returns each row's CartAdapterEnum ordinal, and
 * onCreateViewHolder builds a holder for that ordinal. onBindViewHolder casts both the holder and
 * the row back to the same kind, so its when blocks must stay in step. The product, protection and
 * empty holders share one ProductsAdapterListener. Callers that change rows in place report
 * positions through the notify methods of ProductsAdapterInterface.
 */
package co.belvirex.app.cart.utils.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.cart.databinding.ItemEmptyCartBinding
import co.belvirex.app.cart.databinding.ItemProtectionToggleBinding
import co.belvirex.app.cart.databinding.ItemRouteBinding
import co.belvirex.app.cart.utils.viewHolders.EmptyCartViewHolder
import co.belvirex.app.cart.utils.viewHolders.ProductVariantViewHolder
import co.belvirex.app.cart.utils.viewHolders.ProtectionToggleViewHolder
import co.belvirex.app.cart.utils.viewHolders.RouteItemViewHolder

import com.bumptech.glide.RequestManager

class ProductsAdapter(
    val recyclerView: RecyclerView,
    private val glideManager: RequestManager,
    private val listener: ProductsAdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ProductsAdapterInterface {

    /**
     * Every assignment tells the listener the list is not empty, even when the new list is empty,
     * and then redraws all rows.
     */
    override var products: List<CartViewItem> = mutableListOf()
        set(value) {
            field = value
            listener.onEmptyList(false)
            notifyDataSetChanged()
        }

    init {
        // Attaching here means constructing the adapter is enough to show it. products starts
        // empty, so nothing is bound yet.
        recyclerView.adapter = this
    }

    /**
     * Flips only the first OrderProtectionToggle row and redraws just that row. With no toggle row
     * nothing happens. The row holds the flag, so the next bind shows the new state.
     */
    override fun isRouteProtectionEnabled(enabled: Boolean) {
        products
            .filterIsInstance<CartViewItem.OrderProtectionToggle>()
            .firstOrNull()
            ?.also { it.isEnabled = enabled }
            ?.let { protectionItem ->
                val index = products.indexOf(protectionItem)
                notifyItemChanged(index)
            }
    }

    override fun notifyItemRemovedInAdapter(position: Int) {
        notifyItemRemoved(position)
    }

    override fun notifyItemInsertedInAdapter(position: Int) {
        notifyItemInserted(position)
    }

    override fun notifyItemChangedInAdapter(position: Int) {
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Any view type not matched below, including the EMPTY ordinal, falls through to the
        // empty-cart holder.
        return when {
            viewType == CartAdapterEnum.PRODUCT.ordinal ->
                ProductVariantViewHolder(
                    glideManager,
                    parent,
                    listener
                )

            viewType == CartAdapterEnum.PROTECTION.ordinal -> {
                val binding = ItemProtectionToggleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ProtectionToggleViewHolder(binding, listener)
            }

            viewType == CartAdapterEnum.ROUTE_PROTECTION_ITEM.ordinal -> {
                val binding = ItemRouteBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return RouteItemViewHolder(binding)
            }

            else -> {
                val binding = ItemEmptyCartBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                EmptyCartViewHolder(binding, listener)
            }
        }
    }

    override fun getItemCount(): Int {
        return products.count()
    }

    override fun getItemViewType(position: Int): Int {
        // For example, [Product, OrderProtectionToggle] gives view types 0 and 1, the PRODUCT and
        // PROTECTION ordinals.
        return products[position].viewType.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast below relies on the holder having been created for this same view type. It
        // also relies on each CartViewItem subtype fixing its own viewType.
        val viewType = getItemViewType(position)

        when {
            viewType == CartAdapterEnum.PRODUCT.ordinal -> {
                (holder as ProductVariantViewHolder).setupView(products[position] as CartViewItem.Product)
            }

            viewType == CartAdapterEnum.PROTECTION.ordinal -> {
                (holder as ProtectionToggleViewHolder).bind(products[position] as CartViewItem.OrderProtectionToggle)
            }

            viewType == CartAdapterEnum.ROUTE_PROTECTION_ITEM.ordinal -> {
                (holder as RouteItemViewHolder).bind(products[position] as CartViewItem.RouteItem)
            }

            else -> {
                (holder as EmptyCartViewHolder).bind()
            }
        }
    }
}
