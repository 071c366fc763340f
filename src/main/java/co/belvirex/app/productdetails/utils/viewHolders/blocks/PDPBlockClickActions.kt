package co.belvirex.app.productdetails.utils.viewHolders.blocks

import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.ImageBannerViewItem
import co.belvirex.datamodel.helpers.RawIdHelper
import com.belvirex.tracker.events.CollectionViewSource

/** Tap on the favourite overlay shown while favouriting needs a signed-in customer. */
fun favoritesSignInAction(listener: PDPStateListener): () -> Unit = { listener.openSignIn() }

/** Tap on an image banner that leads to a web page. */
fun openWebPageClickAction(block: ImageBannerViewItem, viewHolder: ImageBannerViewHolder, destinationSource: String): () -> Unit = {
    viewHolder.listener.openWebViewActivity(block.productTitle, destinationSource)
}

/** Tap on an image banner that leads to a collection (its raw id in the block). */
fun openCollectionClickAction(block: ImageBannerViewItem, viewHolder: ImageBannerViewHolder, destinationSource: String): () -> Unit = {
    viewHolder.listener.openProductsListActivity(RawIdHelper.toCollectionId(destinationSource), CollectionViewSource.pdp_image_banner)
}

/** Tap on the installment row: the provider's explanation. */
fun installmentPaymentClickAction(listener: PDPStateListener): () -> Unit = { listener.openInstallmentPaymentDialog() }
