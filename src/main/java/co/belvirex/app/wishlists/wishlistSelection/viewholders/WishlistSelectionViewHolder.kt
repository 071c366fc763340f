/*
 * Binds one wishlist row: it shows the name and a pluralized item count, and passes row taps and
 * edit or delete picks from the options menu to the listener. The delete entry is offered only
 * when the user has more than one wishlist. Every bind builds a new popup menu and sets new click
 * listeners.
 */
package co.belvirex.app.wishlists.wishlistSelection.viewholders

import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.wishlists.databinding.ItemWishlistSelectionBinding
import co.belvirex.app.wishlists.wishlistSelection.listeners.WishlistSelectionClickListener
import co.belvirex.commonandroid.extensions.menu.setMenuItemTextColor
import co.belvirex.datamodel.models.wishlist.Wishlist

class WishlistSelectionViewHolder(
    view: View,
    private val listener: WishlistSelectionClickListener
) : RecyclerView.ViewHolder(view) {
    val binding: ItemWishlistSelectionBinding = ItemWishlistSelectionBinding.bind(view)
    private val wishlistNameView: TextView = binding.wishlistSelectionWishlistTitle
    private val wishlistItemCountView: TextView = binding.wishlistSelectionItemCount

    fun bind(wishlist: Wishlist, numberOfWishlists: Int) {
        val itemCount = wishlist.items.size
        wishlistNameView.text = wishlist.listName
        // More than one wishlist makes the row deletable, e.g. numberOfWishlists 1 gives false and
        // removes the delete entry.
        setUpItemOptions(wishlist, numberOfWishlists > 1)
        // Set again on every bind, so a recycled holder reports the wishlist it is bound to now.
        itemView.setOnClickListener {
            listener.onWishlistClicked(wishlist)
        }
        // itemCount both picks the plural form and fills the number, e.g. 1 gives the singular and
        // 3 the plural string.
        wishlistItemCountView.text = itemView.resources.getQuantityString(
            R.plurals.common_plurals_items_count, itemCount, itemCount
        )
    }

    private fun setUpItemOptions(listItem: Wishlist, deletable: Boolean) {
        val context = itemView.context
        // A new menu is anchored to the options button on each bind, replacing the one from the
        // previous binding.
        val popUpMenu = PopupMenu(context, binding.wishlistOptionsBtn)
        popUpMenu.inflate(co.belvirex.app.wishlists.R.menu.menu_favorite_edit_delete)
        if (deletable) {
            val deleteMenuItem = popUpMenu.menu.findItem(co.belvirex.app.wishlists.R.id.favoriteDeleteList)
            deleteMenuItem.setMenuItemTextColor(
                context,
                R.color.price_red
            )
        } else {
            // Removing the entry keeps the only remaining wishlist from being deleted through this
            // menu.
            popUpMenu.menu.removeItem(co.belvirex.app.wishlists.R.id.favoriteDeleteList)
        }
        // Returning true marks the pick as handled; any other id returns false.
        popUpMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                co.belvirex.app.wishlists.R.id.favoriteDeleteList -> {
                    listener.onItemDeleteClicked(listItem)
                    return@setOnMenuItemClickListener true
                }
                co.belvirex.app.wishlists.R.id.favoriteEditName -> {
                    listener.onItemEditClicked(listItem)
                    return@setOnMenuItemClickListener true
                }
                else -> return@setOnMenuItemClickListener false
            }
        }
        // Tapping the options button only shows the menu built above for this wishlist.
        binding.wishlistOptionsBtn.setOnClickListener {
            popUpMenu.show()
        }
    }
}
