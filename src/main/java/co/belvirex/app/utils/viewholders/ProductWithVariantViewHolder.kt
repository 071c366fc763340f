/*
 * Fills a product tile in a RecyclerView. setItem picks the variant whose raw id matches the
 * item's variantId, falling back to the first variant, and shows that variant's image and price
 * with the product's title.
 */
package co.belvirex.app.utils.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.shopify.currency
import co.belvirex.app.utils.extensions.shopify.currencyPrice
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.extensions.shopify.imageUrl
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import com.bumptech.glide.RequestManager

/**
 * A product tile: the image, title and price of the chosen variant (else the first one).
 */
class ProductWithVariantViewHolder(
    private val glide: RequestManager,
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_product_with_variant, parent, false)
) {
    private val imageView = itemView.findViewById<ImageView>(R.id.productImageView)
    private val titleTextView = itemView.findViewById<TextView>(R.id.productTitleTextView)
    private val priceTextView = itemView.findViewById<TextView>(R.id.productPriceTextView)

    fun setItem(item: ProductWithVariantId) {
        val variants = item.product.getVariantsObjects()
        // An unmatched or null variantId falls back to the first variant. A product without
        // variants leaves variant null.
        val variant = variants.firstOrNull { RawIdHelper.rawId(it) == item.variantId } ?: variants.firstOrNull()
        // Uses the variant's image, else the product's first image. If both are missing, null goes
        // to the image loader.
        val imageUrl = variant?.imageUrl ?: item.product.images?.edges?.firstOrNull()?.node?.url
        imageView.setUrlWithOwner(glide, imageUrl, null)
        titleTextView.text = item.product.title
        // With no currency the price text is set to null, so the tile shows no price.
        priceTextView.text = variant.currency?.let { MultiCurrencyRepository.formatCurrency(variant.currencyPrice, it) }
    }
}
