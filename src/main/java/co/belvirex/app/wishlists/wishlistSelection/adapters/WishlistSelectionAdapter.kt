/*
 * Turns the list of wishlists into rows. It creates a WishlistSelectionViewHolder for each row
 * from item_wishlist_selection and passes it the click listener.
 */
package co.belvirex.app.wishlists.wishlistSelection.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.wishlists.R
import co.belvirex.app.wishlists.wishlistSelection.listeners.WishlistSelectionClickListener
import co.belvirex.app.wishlists.wishlistSelection.viewholders.WishlistSelectionViewHolder
import co.belvirex.datamodel.models.wishlist.Wishlist

/** The customer's wishlists, one row each. */
class WishlistSelectionAdapter(
    private val listener: WishlistSelectionClickListener
) : RecyclerView.Adapter<WishlistSelectionViewHolder>() {

    var wishlists: List<Wishlist> = emptyList()
        set(value) {
            field = value
            // A full refresh suits this data because every row is bound with the total count,
            // which changes for all rows when a list is added or removed.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = WishlistSelectionViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_wishlist_selection, parent, false), listener
    )

    override fun getItemCount() = wishlists.size

    /**
     * Along with its own wishlist, each row receives the number of lists.
     */
    override fun onBindViewHolder(holder: WishlistSelectionViewHolder, position: Int) =
        holder.bind(wishlists[position], wishlists.size)
}
