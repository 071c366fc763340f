/*
 * Binds a link block in the product details list in one of two ways. It can be a row that opens a
 * URL or image through PDPStateListener, or an accordion that animates an image open and shut in
 * place. onItemChanged resets the arrow and image on every bind, then picks a setup by display
 * method and source type. The accordion's open state lives in the LinkViewItem's expanded flag,
 * which the click handler flips, so a later rebind restores the same state.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockLinkBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.LinkViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetailsmodels.models.blocks.DisplayMethod
import co.belvirex.app.productdetailsmodels.models.blocks.LinkSourceType
import co.belvirex.app.utils.customviews.ArrowButton
import co.belvirex.app.utils.extensions.setUrlWithOwnerForLargeImage
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setClickActionAccessibilityText
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.collapseAnimation
import co.belvirex.commonandroid.extensions.view.expandAnimation

class LinkViewHolder(
    parent: ViewGroup,
    private val listener: PDPStateListener,
) : PDPBlockViewHolder(parent, R.layout.item_block_link) {
    private val binding = ItemBlockLinkBinding.bind(itemView)

    /**
     * One duration in milliseconds for the image animation, the arrow rotation and the delayed
     * focus event, so all three finish together.
     */
    private val animationDuration = 500L

    override fun onItemChanged(block: PDPBlockViewItem) {

        // Blocks of any other type are ignored, leaving the views as they were.
        val linkItem = block as? LinkViewItem ?: return

        with(binding) {

            linkItem.title?.let(linkButton::setLabelText)
            // Runs on every bind so a holder reused from an accordion row does not keep showing
            // its image; only the accordion branch sets the image's visibility again.
            linkImage.gone()
            // The arrow shows this item's state, not one a recycled holder was turned to.
            linkButton.rotateArrowImage(if (linkItem.expanded) 90f else 0f, 0L)

            when (linkItem.displayMethod) {
                // Automatically handles link clicks and opens the URL or Image fullscreen.
                DisplayMethod.MODAL -> when (linkItem.sourceType) {
                    LinkSourceType.URL -> linkButton.configureModalWithUrl(linkItem.title, linkItem.source)
                    LinkSourceType.IMAGE -> linkButton.configureModalWithImage(linkItem.source)
                    else -> {}
                }
                // Handles the accordion that contains the image source.
                DisplayMethod.ACCORDION -> {
                    if (linkItem.sourceType == LinkSourceType.IMAGE) {
                        linkButton.configureAccordionWithImage(linkImage, linkItem)
                    }
                }
            }
        }
    }

    private fun ArrowButton.configureModalWithUrl(title: String?, url: String?) {
        setSafeOnClickListener {
            listener.openWebViewActivity(
                title = title,
                url = url
            )
        }
    }

    private fun ArrowButton.configureModalWithImage(imageUrl: String?) {
        setSafeOnClickListener { listener.openFullImageActivity(imageUrl) }
    }

    private fun ArrowButton.configureAccordionWithImage(
        imageView: ImageView,
        item: LinkViewItem
    ) {
        imageView.setMultiplier(item.ratioMultiplier)

        imageView.setUrlWithOwnerForLargeImage(imageView.context, item.source)
        // Matches the arrow angle set in onItemChanged: expanded means a visible image and a 90
        // degree arrow, collapsed means a hidden image and 0 degrees.
        imageView.visibility = if (item.expanded) View.VISIBLE else View.GONE

        val actionRes = if (item.expanded) {
            co.belvirex.app.R.string.product_details_a11y_collapse_action
        } else {
            co.belvirex.app.R.string.product_details_a11y_expand_action
        }
        setClickActionAccessibilityText(actionRes)

        // The handler reads item.expanded at click time, so one listener serves both directions:
        // with expanded true it collapses and rotates the arrow to 0, otherwise it expands and
        // rotates to 90.
        setOnClickListener {
            if (item.expanded) {
                imageView.collapseAnimation(animationDuration)
                rotateArrowImage(0f, animationDuration)
                setClickActionAccessibilityText(co.belvirex.app.R.string.product_details_a11y_expand_action)
            } else {
                imageView.expandAnimation(animationDuration)
                rotateArrowImage(90f, animationDuration)

                setClickActionAccessibilityText(co.belvirex.app.R.string.product_details_a11y_collapse_action)
                // Focus is announced only after the expand animation's 500 ms, once the image is
                // showing.
                postDelayed(
                    { imageView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED) },
                    animationDuration
                )
            }

            // Flipped after both branches have read the old value; the next click and the next
            // bind of this item both use the new one.
            item.expanded = !item.expanded
        }
    }

}
