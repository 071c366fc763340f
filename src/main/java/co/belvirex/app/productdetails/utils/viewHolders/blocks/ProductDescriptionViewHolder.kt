/*
 * Binds a product description block in the product details list: a labelled arrow button plus,
 * depending on the item's display method, either a hand-off of the description to the listener or
 * an in-place expandable HTML text. onItemChanged sets the label and snaps the arrow to the item's
 * expanded flag with no animation, then passes the views to one of two configure methods. The
 * expanded flag lives on the view item, not the holder, and the accordion click handler flips it,
 * so a rebound or recycled holder shows the state of the item it receives.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import co.belvirex.app.R as AppR
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockProductDescriptionBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductDescriptionViewItem
import co.belvirex.app.productdetailsmodels.models.blocks.DisplayMethod
import co.belvirex.app.utils.customviews.ArrowButton
import co.belvirex.commonandroid.extensions.view.collapseAnimation
import co.belvirex.commonandroid.extensions.view.expandAnimation
import co.belvirex.commonandroid.extensions.view.setClickActionAccessibilityText
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible

class ProductDescriptionViewHolder(
    parent: ViewGroup,
    private val listener: PDPStateListener
) : PDPBlockViewHolder(parent, R.layout.item_block_product_description) {

    private val binding = ItemBlockProductDescriptionBinding.bind(itemView)
    /**
     * Length in milliseconds shared by the collapse, expand and arrow rotation, and also used as
     * the delay before the focus event, so that event fires once expansion has run.
     */
    private val animationDuration = 500L

    override fun onItemChanged(block: PDPBlockViewItem) {
        val viewItem = block as? ProductDescriptionViewItem ?: return
        with(binding) {
            pdpDescriptionButton.setLabelText(viewItem.title)
            // The arrow shows this item's state, not one a recycled holder was turned to.
            pdpDescriptionButton.rotateArrowImage(if (viewItem.expanded) 90f else 0f, 0L)
            // Any other display method leaves the button's click listener and the text's
            // visibility exactly as an earlier bind set them.
            when (viewItem.displayMethod) {
                DisplayMethod.MODAL -> configureModal(viewItem, pdpDescriptionButton, pdpDescriptionHtml)
                DisplayMethod.ACCORDION -> configureAccordion(
                    viewItem,
                    pdpDescriptionButton,
                    pdpDescriptionHtml
                )
                else -> Unit
            }
        }
    }

    private fun configureModal(
        viewItem: ProductDescriptionViewItem,
        pdpDescriptionButton: ArrowButton,
        pdpDescriptionHtml: TextView
    ) {
        pdpDescriptionButton.setSafeOnClickListener {
            listener.openProductDescription(
                viewItem.title,
                viewItem.description
            )
        }
        // The text is hidden in modal mode because the description opens elsewhere, and a holder
        // last bound as an accordion may still be showing it.
        pdpDescriptionHtml.isVisible = false
    }

    private fun configureAccordion(
        viewItem: ProductDescriptionViewItem,
        pdpDescriptionButton: ArrowButton,
        pdpDescriptionHtml: TextView
    ) {
        // Flag 0 parses the HTML in legacy mode; links become spans that the LinkMovementMethod
        // set below makes tappable.
        pdpDescriptionHtml.text = HtmlCompat.fromHtml(viewItem.description, 0)
        pdpDescriptionHtml.setVisible(viewItem.expanded)

        pdpDescriptionHtml.movementMethod = LinkMovementMethod.getInstance()

        // The accessibility action names what the next tap will do: collapse when expanded, expand
        // when collapsed.
        val descriptionActionText =
            if (viewItem.expanded) {
                AppR.string.product_details_a11y_collapse_action
            } else {
                AppR.string.product_details_a11y_expand_action
            }
        pdpDescriptionButton.setClickActionAccessibilityText(descriptionActionText)

        // The branch reads viewItem.expanded at tap time, animates to the opposite state, then
        // flips the flag, so taps alternate; for example a collapsed item (false) expands, rotates
        // the arrow to 90 and becomes true.
        pdpDescriptionButton.setOnClickListener {
            if (viewItem.expanded) {
                pdpDescriptionHtml.collapseAnimation(duration = animationDuration)
                pdpDescriptionButton.rotateArrowImage(0f, duration = animationDuration)
                pdpDescriptionButton.setClickActionAccessibilityText(AppR.string.product_details_a11y_expand_action)
            } else {
                pdpDescriptionHtml.expandAnimation(duration = animationDuration)
                pdpDescriptionButton.rotateArrowImage(90f, duration = animationDuration)
                pdpDescriptionButton.setClickActionAccessibilityText(AppR.string.product_details_a11y_collapse_action)

                // The focus event is posted after the same 500 ms the expansion takes, so it is
                // sent from the text view only once it is fully shown.
                pdpDescriptionHtml.postDelayed({
                    pdpDescriptionHtml.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }, animationDuration)
            }

            viewItem.expanded = !viewItem.expanded
        }
    }
}
