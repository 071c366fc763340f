package co.belvirex.app.productdetails.utils.adapters.variantselection

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueDropdownViewItem
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.visible
import com.bumptech.glide.RequestManager

/**
 * Backs a spinner whose first row is the option name and whose remaining rows are the option
 * values, so adapter position = list index + 1. For example, with three values the count is 4 and
 * adapter position 2 maps to value index 1.
 */
class ProductOptionDropdownAdapter(
        private var productOptionName: String,
        private var productOptionValues: List<ProductOptionValueDropdownViewItem>,
        context: Context,
        private val glideManager: RequestManager
) : ArrayAdapter<ProductOptionValueDropdownViewItem>(context, R.layout.item_variant_spinner, productOptionValues) {

    // The spinner name can only be the first position
    private var spinnerNamePosition = 0

    // Only one item can be in the first position, which is the spinner name
    private val titleCount = 1

    // We add titleCount to be able to add the spinner name in the first position
    override fun getCount(): Int = productOptionValues.size.plus(titleCount)

    // If the position is a title (spinner name), there is no item to return
    override fun getItem(position: Int): ProductOptionValueDropdownViewItem? =
            if (isName(position)) {
                null
            } else {
                productOptionValues.getOrNull(position.minus(titleCount))
            }

    // Since the adapter and the data differ, we need to account for the position of the adapter
    fun getOptionAdapterPosition(position: Int): Int = position.plus(titleCount)

    /**
     * Replaces the backing list and redraws. The list handed to the ArrayAdapter constructor is
     * not replaced here, so only the overridden getCount, getItem, getView and getDropDownView see
     * the new values.
     */
    fun setOptionValues(productOptionValues: List<ProductOptionValueDropdownViewItem>) {
        this.productOptionValues = productOptionValues

        notifyDataSetChanged()
    }

    // Displays the selected item
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Inflates a fresh view on every call and never reuses convertView, so no earlier text or
        // styling carries over.
        val rootView = parent.inflate(R.layout.item_product_option_value_selected) as TextView

        rootView.text = if (isName(position)) {
            productOptionName
        } else {
            // getOrNull leaves the text null instead of throwing when the selection is past the
            // end of a shorter list set by setOptionValues.
            productOptionValues.getOrNull(getOptionListPosition(position))?.name
        }

        return rootView
    }

    // Available options on the list.
    // We need to return an empty view if we are on the first position, since it doesn't correspond to an option
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
            if (isName(position)) {
                // A gone, empty view keeps the name row out of the open dropdown while still
                // filling position 0.
                View(context).apply {
                    gone()
                }
            } else {
                getItemDropDownView(parent, getOptionListPosition(position))
            }

    private fun isName(position: Int): Boolean = position == spinnerNamePosition

    // The first position is the option name, so we need to account for that
    private fun getOptionListPosition(adapterPosition: Int): Int = adapterPosition.minus(titleCount)

    /**
     * Takes a list index, not an adapter position. It indexes directly and throws if the index is
     * out of range.
     */
    private fun getItemDropDownView(parent: ViewGroup, position: Int): View {
        val rootView = parent.inflate(R.layout.item_variant_spinner)

        val optionImageView = rootView.findViewById<ImageView>(R.id.optionImageView)
        val optionTextView = rootView.findViewById<TextView>(R.id.optionTextView)

        // The grey colour and sold-out description are set only when the value is unavailable.
        // This is safe only because each row is freshly inflated.
        productOptionValues[position].let { optionValue ->
            if (optionValue.imageUrl.isNullOrEmpty()) {
                // The image is hidden when the URL is null or empty, so text-only values leave no
                // blank space.
                optionImageView?.gone()
            } else {
                optionImageView?.visible()
                optionImageView?.setUrlWithOwner(glideManager, optionValue.imageUrl)
            }
            optionTextView?.text = optionValue.name
            
            if (optionValue.isAvailableForPurchase.not()) {
                optionTextView?.setTextColor(ContextCompat.getColor(context, co.belvirex.app.R.color.grey))
                optionTextView?.contentDescription = parent.resources.getString(co.belvirex.app.R.string.product_details_a11y_variant_sold_out, optionValue.name)
            }
        }

        return rootView
    }
}
