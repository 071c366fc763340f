/*
 * Binds a ShareViewItem by setting a click on the whole row that passes the item's URL to the
 * listener's shareProduct.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ShareViewItem
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

/** A share row: a tap shares the product's web page. */
class ShareViewHolder(parent: ViewGroup, private val listener: PDPStateListener) : PDPBlockViewHolder(parent, R.layout.item_block_share) {

    override fun onItemChanged(block: PDPBlockViewItem) {
        val share = block as? ShareViewItem ?: return
        // The listener is replaced on each bind, so a recycled row shares the URL of the item it
        // shows now.
        itemView.setSafeOnClickListener { listener.shareProduct(share.url) }
    }
}
