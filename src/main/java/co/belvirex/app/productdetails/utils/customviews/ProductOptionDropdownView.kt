/*
 * Shows one product option as a spinner and reports the chosen value to a PDPStateListener. bind
 * stores the option's section position and the listener, builds an adapter whose row 0 is the
 * option name, restores any preselected value and then installs the listeners. Spinner rows sit
 * one above value indexes, so row 3 is reported as value 2. A flag shared by the touch,
 * accessibility and selection handlers decides whether a coloured-product selection should open
 * that product.
 */
package co.belvirex.app.productdetails.utils.customviews

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import co.belvirex.app.productdetails.databinding.ViewProductOptionDropdownBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.adapters.variantselection.ProductOptionDropdownAdapter
import co.belvirex.app.productdetails.utils.enums.ProductOptionType
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueDropdownViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.app.utils.listeners.SimpleOnItemSelectedListener
import com.bumptech.glide.Glide

class ProductOptionDropdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewProductOptionDropdownBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    /**
     * These stay null until bind runs, so setSelectedOption and setOptionValues do nothing when
     * they are called before it.
     */
    private var adapter: ProductOptionDropdownAdapter? = null
    private var listener: PDPStateListener? = null
    private var productOptionViewItem: ProductOptionDropdownViewItem? = null
    private var productOptionPosition: Int? = null

    /**
     * The adapter must exist before setSelectedOption runs, because the selection is translated
     * through it.
     */
    fun bind(productOptionPosition: Int, productOptionViewItem: ProductOptionDropdownViewItem, listener: PDPStateListener?) {
        this.productOptionPosition = productOptionPosition
        this.listener = listener
        this.productOptionViewItem = productOptionViewItem

        setupSpinnerAdapter(productOptionViewItem)
        setSelectedOption(productOptionViewItem)
        setupSelectionListener()
    }

    fun openSpinner() {
        binding.spinner.performClick()
    }

    private fun setupSpinnerAdapter(productOptionViewItem: ProductOptionDropdownViewItem) {
        val adapter = ProductOptionDropdownAdapter(productOptionViewItem.name, productOptionViewItem.values, context, Glide.with(this)).also {
            this.adapter = it
        }

        binding.spinner.adapter = adapter

        // With the spinner disabled and its background removed, it only displays the current value
        // and cannot be opened.
        if (!productOptionViewItem.showDropdownModalOnClick) {
            binding.spinner.isEnabled = false
            binding.spinner.background = null
        }
    }

    /**
     * selectionIndexIfAny is a value index, and the adapter adds one to it, so index 0 selects
     * spinner row 1. A null index leaves the spinner on row 0, which is the name.
     */
    fun setSelectedOption(productOptionViewItem: ProductOptionDropdownViewItem) = binding.run {
        productOptionViewItem.selectionIndexIfAny?.let { position ->
            adapter?.getOptionAdapterPosition(position)?.let {  optionAdapterPosition ->
                spinner.setSelection(optionAdapterPosition, false)
            }
        }
    }

    /**
     * Replaces the adapter's list without changing the spinner's current selection.
     */
    fun setOptionValues(productOptionValues: List<ProductOptionValueDropdownViewItem>) {
        adapter?.setOptionValues(productOptionValues)
    }

    private fun setupSelectionListener() {
        // This local is captured by the three handlers below and starts as false again on every
        // bind.
        var userHasInteracted = false
        // Any touch marks interaction. On ACTION_UP the spinner's performClick opens the list and
        // the event is consumed, while other actions return false.
        binding.spinner.setOnTouchListener { v, event ->
            super.onTouchEvent(event)

            userHasInteracted = true

            if (event.action == MotionEvent.ACTION_UP) {
                v.performClick()
                return@setOnTouchListener true
            }

            false
        }

        // Accessibility interactions also count as user interaction
        binding.parent.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                userHasInteracted = true
                return super.performAccessibilityAction(host, action, args)
            }
        }

        binding.spinner.onItemSelectedListener = SimpleOnItemSelectedListener { position, _ ->
            // The name row is selected without user input when no value is preselected, so it
            // counts as the first selection callback.
            if (position.minus(1) < 0) {
                userHasInteracted = true
                return@SimpleOnItemSelectedListener
            }
            // Returns without reporting if no section position has been stored.
            val sectionPosition = this@ProductOptionDropdownView.productOptionPosition ?: return@SimpleOnItemSelectedListener

            // A coloured product ignores the first value callback that arrives before any
            // interaction, which is the programmatic preselection. For example, preselected index
            // 2 fires row 3 and is skipped, and a later pick of row 1 calls
            // openColoredProduct(section, 0).
            if (productOptionViewItem?.productOptionType == ProductOptionType.COLORED_PRODUCT) {
                if (userHasInteracted) {
                    listener?.openColoredProduct(sectionPosition, position.minus(1))
                }
                userHasInteracted = true
            } else {
                // Other option types report every value callback, including the preselection,
                // using the value index position minus one.
                listener?.onStateChanged(PDPAction.ProductOptionValueSelected(productOptionPosition = sectionPosition, productOptionItemPosition = position.minus(1)))
            }
        }
    }
}
