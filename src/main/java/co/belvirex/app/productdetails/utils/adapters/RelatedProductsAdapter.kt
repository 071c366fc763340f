/*
 * Shows Storefront products as tiles built by ProductWithVariantViewHolder with the shared Glide
 * RequestManager. setProducts replaces the list and redraws every row, and each bind sets the
 * tile's item and its tap handler.
 */
package co.belvirex.app.productdetails.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.viewholders.ProductWithVariantViewHolder
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

/** Product tiles of related products; a tap hands the product to [onProductClicked]. */
class RelatedProductsAdapter(
    private val glide: RequestManager,
    private val onProductClicked: (Storefront.Product) -> Unit
) : RecyclerView.Adapter<ProductWithVariantViewHolder>() {

    private var products = emptyList<Storefront.Product>()

    fun setProducts(products: List<Storefront.Product>) {
        this.products = products
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProductWithVariantViewHolder(glide, parent)

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: ProductWithVariantViewHolder, position: Int) {
        val product = products[position]
        // No variant id is given, so the tile is bound with null as its variant.
        holder.setItem(ProductWithVariantId(product, null))
        // The listener is set again on every bind, so a recycled tile reports the product it now
        // shows.
        holder.itemView.setSafeOnClickListener { onProductClicked(product) }
    }
}
