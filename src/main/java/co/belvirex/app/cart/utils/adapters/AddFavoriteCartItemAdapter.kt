/*
 * Shows AddFavoriteToCartViewItem entries in a RecyclerView, calling setWidthAsHalf on each new
 * row view, and calls ScrollBottomListener whenever the last row is bound.
 */
package co.belvirex.app.cart.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.cart.utils.listeners.AddFavoriteToCartListener
import co.belvirex.app.cart.utils.pokos.AddFavoriteToCartViewItem
import co.belvirex.app.cart.utils.viewHolders.AddFavoriteToCartViewHolder
import co.belvirex.app.utils.listeners.ScrollBottomListener
import co.belvirex.commonandroid.extensions.view.setWidthAsHalf

import com.bumptech.glide.RequestManager

class AddFavoriteCartItemAdapter(
    private val glideManager: RequestManager,
    private val scrollBottomListener: ScrollBottomListener,
    private val addFavoriteToCartListener: AddFavoriteToCartListener
) : RecyclerView.Adapter<AddFavoriteToCartViewHolder>() {

    /**
     * Each assignment redraws every row with no diffing, so assign a new list to show changes.
     */
    var items: List<AddFavoriteToCartViewItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AddFavoriteToCartViewHolder {
        return AddFavoriteToCartViewHolder(
            glideManager,
            parent,
            addFavoriteToCartListener
        ).apply {
            this.itemView.setWidthAsHalf()
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: AddFavoriteToCartViewHolder, position: Int) {
        // getOrNull passes null to bind for a position outside items instead of throwing.
        holder.bind(items.getOrNull(position))
        // This runs on every bind of the last row, so the listener can fire more than once for one
        // list, for example when that row scrolls off and back. With an empty list lastIndex is -1
        // and no position matches.
        if (position == items.lastIndex) {
            scrollBottomListener.onBottomReached()
        }
    }
}
