/*
 * Shows a list of ProductWithVariantId rows in a RecyclerView. bind swaps in a whole new list and
 * forces a full redraw. Each row is built with the shared Glide RequestManager, and tapping a row
 * reports the item together with the fixed ProductViewSource given at construction.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.viewholders.ProductWithVariantViewHolder
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.ProductViewSource

internal class ProductWithVariantAdapter(
    private val glideManager: RequestManager,
    private val listener: ProductWithVariantIdListener,
    private val source: ProductViewSource
) : RecyclerView.Adapter<ProductWithVariantViewHolder>() {

    private var items = emptyList<ProductWithVariantId>()

    fun bind(items: List<ProductWithVariantId>) {
        this.items = items
        // No diffing is done, so every visible row is rebound after each bind, even when the new
        // list equals the old one.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductWithVariantViewHolder {
        return ProductWithVariantViewHolder(glideManager, parent)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ProductWithVariantViewHolder, position: Int) {
        val item = items[position]
        holder.setItem(item)
        // The click listener is set again on every bind because a recycled holder would otherwise
        // keep reporting the item it showed before.
        holder.itemView.setSafeOnClickListener {
            listener.onProductClicked(item, source)
        }
    }
}
