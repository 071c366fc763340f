/*
 * On bind, builds one ProductOptionDropdownView per option and records them in optionViews in
 * option order, so payloads can reach a dropdown by position. A full bind rebuilds everything.
 * handlePayload either updates values and selections in place, rebuilds from the stored item, or
 * opens one spinner.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockVariantSelectionDropdownBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.customviews.ProductOptionDropdownView
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.VariantSelectionDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionDropdownViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload

/**
 * One dropdown per option of the product. A choice change only refreshes the values (their
 * availability) and the shown selection, so the open spinners are not rebuilt.
 */
class VariantSelectionDropdownViewHolder(
    parent: ViewGroup,
    private val listener: PDPStateListener
) : PDPBlockViewHolder(parent, R.layout.item_block_variant_selection_dropdown), PDPPayloadHandler {

    private val binding = ItemBlockVariantSelectionDropdownBinding.bind(itemView)
    /**
     * Parallel to the bound item's options: index i holds the view for option i. updateOptions and
     * the VariantSelectionNeeded branch rely on this.
     */
    private val optionViews = mutableListOf<ProductOptionDropdownView>()

    override fun onItemChanged(block: PDPBlockViewItem) {
        val dropdown = block as? VariantSelectionDropdownViewItem ?: return
        binding.optionsContainer.removeAllViews()
        // The container and the list are cleared together so they stay the same length.
        optionViews.clear()
        dropdown.options.forEachIndexed { position, option ->
            ProductOptionDropdownView(itemView.context).also {
                binding.optionsContainer.addView(it)
                optionViews += it
                it.bind(position, option, listener)
            }
        }
    }

    /**
     * DropdownProductOptionsLoaded rebuilds from the stored viewItem, not from the payload's list.
     * For VariantSelectionNeeded, when every option already has a selection, indexOfFirst gives
     * -1, getOrNull gives null and no spinner opens.
     */
    override fun handlePayload(payload: PDPPayload) {
        when (payload) {
            is PDPPayload.SelectedProductOptionsChanged -> payload.productOptionValueDropdownViewItems?.let(::updateOptions)
            is PDPPayload.DropdownProductOptionsLoaded -> viewItem?.let(::onItemChanged)
            // Asks for the missing choice: the first option with no value opens.
            is PDPPayload.VariantSelectionNeeded ->
                (viewItem as? VariantSelectionDropdownViewItem)?.options?.indexOfFirst { it.selectionIndexIfAny == null }
                    ?.let { optionViews.getOrNull(it) }?.openSpinner()
            else -> Unit
        }
    }

    /**
     * Matches payload options to views by position. Options with no view are skipped, and views
     * past the payload's end keep their state. With two views and three options, only the first
     * two are updated.
     */
    private fun updateOptions(options: List<ProductOptionDropdownViewItem>) {
        options.forEachIndexed { position, option ->
            optionViews.getOrNull(position)?.apply {
                setOptionValues(option.values)
                setSelectedOption(option)
            }
        }
    }
}
