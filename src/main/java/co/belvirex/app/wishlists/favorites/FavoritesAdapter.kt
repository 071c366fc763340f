/*
 * Shows each product variant of a wishlist as a row with its product details, variant title and an
 * add-to-bag button. Taps are reported through the onAddToBag callback given at construction. Rows
 * come from FavoritesListItemBinding. The ProductViewHolder base fills the product fields from the
 * views named in viewsList, and bind adds the variant-specific parts.
 */
package co.belvirex.app.wishlists.favorites

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.app.utils.extensions.shopify.safeTitle
import co.belvirex.app.wishlists.databinding.FavoritesListItemBinding
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

/** The favourites of a wishlist: image, name, variant, price and an add-to-bag button (off when sold out). */
class FavoritesAdapter(
    private val glideManager: RequestManager,
    private val onAddToBag: (Storefront.ProductVariant) -> Unit
) : RecyclerView.Adapter<FavoritesAdapter.FavoriteViewHolder>() {

    /**
     * Replacing the list redraws every row with no diffing, so callers assign a whole new list
     * each time.
     */
    var favorites: List<Storefront.ProductVariant> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FavoriteViewHolder(FavoritesListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = favorites.size

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) = holder.bind(favorites[position])

    inner class FavoriteViewHolder(private val binding: FavoritesListItemBinding) : ProductViewHolder(glideManager, binding.root) {

        // Overrides the base holder's view map, pairing each name it uses with this row's view.
        override val viewsList: Map<String, View> = mapOf(
            "itemName" to binding.itemName,
            "itemPrice" to binding.itemActualPrice,
            "image" to binding.favVariantImg,
            "soldOut" to binding.unavailableTag
        )

        fun bind(variant: Storefront.ProductVariant) {
            setupVariantView(variant.product, variant)
            binding.itemVariant.text = variant.safeTitle
            // availableForSale is a nullable Boolean here. Only an explicit false disables the
            // button, so a null value leaves it enabled.
            binding.addFavToBagBtn.isEnabled = variant.availableForSale != false
            // The listener is set again on every bind, so a recycled row reports the variant it
            // now shows and not an earlier one.
            binding.addFavToBagBtn.setOnClickListener { onAddToBag(variant) }
        }
    }
}
