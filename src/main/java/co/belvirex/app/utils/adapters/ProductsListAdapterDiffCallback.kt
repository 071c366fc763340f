package co.belvirex.app.utils.adapters

import androidx.recyclerview.widget.DiffUtil
import co.belvirex.app.models.app.ProductWithVariant

/** Rows are the same product by id; their contents differ when the variant, favourite or countdown changed. */
class ProductsListAdapterDiffCallback : DiffUtil.ItemCallback<ProductWithVariant>() {
    /**
     * The same product id means the same row even if the variant changed. areContentsTheSame then
     * decides whether it rebinds.
     */
    override fun areItemsTheSame(oldItem: ProductWithVariant, newItem: ProductWithVariant): Boolean =
        oldItem.product.id == newItem.product.id

    /**
     * Other product fields such as title or price are not compared, so a change in only those does
     * not rebind the row.
     */
    override fun areContentsTheSame(oldItem: ProductWithVariant, newItem: ProductWithVariant): Boolean =
        oldItem.variant?.id == newItem.variant?.id && oldItem.favorite == newItem.favorite &&
            oldItem.countdownTimerStateHolder == newItem.countdownTimerStateHolder
}
