/*
 * On each bind, redraws every pill row from a VariantSelectionInlineViewItem, with one
 * InlineSelectorPillView per option. Taps go straight to PDPStateListener: options of type
 * COLORED_PRODUCT go to openColoredProduct, and others become a ProductOptionValueSelected action
 * carrying the option and value positions.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.graphics.Color
import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockVariantSelectionDropdownBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.enums.ProductOptionType
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.VariantSelectionInlineViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.commonandroid.extensions.strings.getAsColor
import co.belvirex.commonui.customsviews.InlineSelectorPillView
import co.belvirex.commonui.listeners.InlineSelectorPillListener
import co.belvirex.commonui.viewitems.InlineSelectorPillViewItem

/**
 * One row of pills per option (in the dropdown block's plain container): the chosen value in the
 * theme's accent, values not for purchase greyed. A tap chooses the value, or opens the sister
 * product. A choice change binds the row again with the new values.
 */
class VariantSelectionInlineViewHolder(
    parent: ViewGroup,
    private val listener: PDPStateListener
) : PDPBlockViewHolder(parent, R.layout.item_block_variant_selection_dropdown) {

    /**
     * Uses the dropdown block's binding class because this row inflates the same layout and uses
     * only its options container.
     */
    private val binding = ItemBlockVariantSelectionDropdownBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        val inline = block as? VariantSelectionInlineViewItem ?: return
        binding.optionsContainer.removeAllViews()
        // Falls back to black when no merchant accent is set.
        val accent = BelvirexConfiguration.merchantThemeAccent?.getAsColor() ?: Color.BLACK
        inline.options.forEachIndexed { position, option ->
            binding.optionsContainer.addView(InlineSelectorPillView(context).apply {
                setTitle(option.name)
                setPills(option.values.mapIndexed { index, value ->
                    val color = if (index == option.selectionIndexIfAny) accent else if (value.isAvailableForPurchase) null else Color.LTGRAY
                    // The same colour is passed for both colour arguments; a null name becomes
                    // empty text.
                    InlineSelectorPillViewItem(value.name.orEmpty(), color, color)
                })
                init(object : InlineSelectorPillListener {
                    // position and index are captured for each row, so the callback reports this
                    // option's position and the tapped pill's index.
                    override fun onInlineSelectorPillClicked(pillText: String, index: Int) =
                        if (option.productOptionType == ProductOptionType.COLORED_PRODUCT) listener.openColoredProduct(position, index)
                        else listener.onStateChanged(PDPAction.ProductOptionValueSelected(position, index))
                })
            })
        }
    }
}
