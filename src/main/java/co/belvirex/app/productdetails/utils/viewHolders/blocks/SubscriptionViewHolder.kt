/*
 * Shows the title of the chosen option of a SubscriptionViewItem. On tap, DialogHelper lists all
 * options, and the pick is written back into the item's selectedIndex, shown, and reported to the
 * listener.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.SubscriptionViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonui.customsviews.SubscriptionView

/** The purchase option chosen; a tap lists the options and reports the one picked. */
class SubscriptionViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_subscription) {

    /**
     * The layout's root view must be a SubscriptionView, or this cast throws when the holder is
     * built.
     */
    private val subscriptionView = itemView as SubscriptionView

    override fun onItemChanged(block: PDPBlockViewItem) {
        val subscription = block as? SubscriptionViewItem ?: return
        // selectedIndex starts at 0, so options must hold at least one entry or this lookup
        // throws.
        subscriptionView.text = subscription.options[subscription.selectedIndex].title
        subscriptionView.setSafeOnClickListener {
            DialogHelper.showSubscriptionOptionsDialog(context, subscription.options) { option ->
                val index = subscription.options.indexOf(option).takeIf { it >= 0 } ?: return@showSubscriptionOptionsDialog
                // The index is stored on the item itself, so a later bind of the same item shows
                // this choice.
                subscription.selectedIndex = index
                subscriptionView.text = subscription.options[index].title
                listener.onStateChanged(PDPAction.SubscriptionOptionSelected(index))
            }
        }
    }
}
