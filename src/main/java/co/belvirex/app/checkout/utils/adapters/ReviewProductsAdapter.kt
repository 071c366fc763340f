/*
 * Holds a list of cart items that setProducts replaces whole and then redraws. Each position binds
 * the item at the same index to a ReviewProductViewHolder built with the shared Glide request
 * manager.
 */
package co.belvirex.app.checkout.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.checkout.utils.viewholders.ReviewProductViewHolder
import co.belvirex.app.models.cart.CartItem
import com.bumptech.glide.RequestManager

/** The products of an order review, one image (with its count) each. */
internal class ReviewProductsAdapter(private val glideManager: RequestManager) : RecyclerView.Adapter<ReviewProductViewHolder>() {

    private var products: List<CartItem> = emptyList()

    fun setProducts(products: List<CartItem>) {
        this.products = products
        // Redraws every row because the list is swapped without a diff, so the old and new lists
        // may differ in size and order.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ReviewProductViewHolder(glideManager, parent)

    override fun onBindViewHolder(holder: ReviewProductViewHolder, position: Int) {
        holder.bind(products[position])
    }

    override fun getItemCount() = products.size
}
