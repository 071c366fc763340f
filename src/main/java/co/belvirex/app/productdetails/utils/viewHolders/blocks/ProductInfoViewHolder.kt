/*
 * Binds a ProductInfoViewItem into the product-info layout through view binding each time the
 * adapter binds the row. Any other item type is ignored.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.graphics.Paint
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockProductInfoBinding
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductInfoViewItem
import co.belvirex.commonandroid.extensions.view.setVisible

/** The product's title and the chosen variant's price, with the struck-through compare-at price on a discount, and its promo's label. */
class ProductInfoViewHolder(parent: ViewGroup) : PDPBlockViewHolder(parent, R.layout.item_block_product_info) {

    private val binding = ItemBlockProductInfoBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        val info = block as? ProductInfoViewItem ?: return
        with(binding) {
            productTitle.text = info.productTitle
            price.text = info.price
            // priceColorRes is a colour resource id, resolved here against the row's context.
            price.setTextColor(ContextCompat.getColor(itemView.context, info.priceColorRes))
            compareAtPrice.setVisible(info.hasDiscount)
            compareAtPrice.text = info.compareAtPrice
            // ORing keeps the other paint flags and is harmless to repeat on a recycled view.
            compareAtPrice.paintFlags = compareAtPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // Visibility follows whether a banner exists. Text and colours are written only when
            // it does.
            promoBannerLabel.setVisible(info.promoBanner != null)
            info.promoBanner?.let {
                promoBannerLabel.text = it.text
                promoBannerLabel.setTextColor(it.textColorInt)
                promoBannerLabel.setBackgroundColor(it.backgroundColorInt)
            }
        }
    }
}
