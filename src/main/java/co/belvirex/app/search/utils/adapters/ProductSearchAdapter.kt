/*
 * Shows product search results in a RecyclerView, with one ItemProductSearchBinding row per
 * ProductSearchItem. setProducts replaces the whole list and redraws every row. Each row shows the
 * item's title, plus the first variant's price and image. A tap hands the product and its source
 * to the click listener.
 */
package co.belvirex.app.search.utils.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.search.databinding.ItemProductSearchBinding
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.shopify.currency
import co.belvirex.app.utils.extensions.shopify.currencyPrice
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.extensions.shopify.imageUrl
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import com.bumptech.glide.RequestManager

/** The search results: image, highlighted title and price of each product; a tap opens the product. */
class ProductSearchAdapter(
    private val glide: RequestManager,
    private val listeners: ItemsClickListener
) : RecyclerView.Adapter<ProductSearchAdapter.ViewHolder>() {

    private var products: List<ProductSearchItem> = emptyList()

    fun setProducts(products: List<ProductSearchItem>) {
        this.products = products
        // The list is swapped without a diff, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount() = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemProductSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = products[position]
        // A product without variants gives null here. The image URL is then null, and the price is
        // formatted from a null variant.
        val variant = item.product.getVariantsObjects().firstOrNull()
        holder.binding.apply {
            itemNameTextView.text = item.title
            // Uses the variant's own currency, or the currently selected currency when the variant
            // has none or is missing.
            itemPriceTextView.text = MultiCurrencyRepository.formatCurrency(
                variant.currencyPrice, variant.currency ?: MultiCurrencyRepository.currentSelectedCurrency
            )
            productImageImageView.setUrlWithOwner(glide, variant?.imageUrl)
            // The listener is set on every bind, so a recycled row reports the item it now shows
            // rather than an earlier one.
            root.setOnClickListener { listeners.onProductClicked(ProductWithIntentParams(item.product, item.source)) }
        }
    }

    class ViewHolder(val binding: ItemProductSearchBinding) : RecyclerView.ViewHolder(binding.root)
}
