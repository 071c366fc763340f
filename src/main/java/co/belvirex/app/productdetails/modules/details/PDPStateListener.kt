/*
 * Declares the callbacks through which the product page's rows reach their host. These are state
 * changes, the cart, favourite and notify actions, and requests to open other screens, dialogs,
 * videos, sharing or messages. ProductDetailsActivity implements it and passes itself to the rows'
 * adapter.
 */
package co.belvirex.app.productdetails.modules.details

import android.widget.ImageView
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.app.productdetails.utils.sealeds.ProductVideo
import co.belvirex.commondomain.pokos.cart.AddToCartItem
import co.belvirex.commonui.enums.ToastType
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront

/** What the product page's rows ask of the page. */
interface PDPStateListener {
    fun onStateChanged(action: PDPAction)
    fun openProductDescription(title: String, description: String)
    fun openProductFromId(productId: String, selectedVariantId: String?, productViewSource: ProductViewSource)
    /**
     * selectedVariantId defaults to null, so a product can be opened with no variant preselected;
     * a caller that skips it passes source by name.
     */
    fun openProduct(product: Storefront.Product, selectedVariantId: String? = null, source: ProductViewSource)
    fun addToCart(items: List<AddToCartItem>)
    fun showToast(message: String, toastType: ToastType)
    fun openProductsListActivity(collectionId: String, collectionSource: CollectionViewSource)
    fun openWebViewActivity(title: String?, url: String?)
    fun openFullImageActivity(url: String?)
    fun openFullImageSharedActivity(imageView: ImageView, url: String)
    fun changeProductFavorite(isFavorite: Boolean)
    fun shopSimilar(imageUrl: String)
    fun onCountdownTimerFinished()
    fun onAddToBagClicked()
    fun onNotifyWhenAvailableClicked()
    fun onShopPayClicked()
    /**
     * Carries both positions; the activity's implementation uses only the item position.
     */
    fun openColoredProduct(productOptionPosition: Int, productOptionItemPosition: Int)
    fun shareProduct(url: String)
    fun openSignIn()
    fun openInstallmentPaymentDialog()
    fun openUGC(productRawId: String)
    fun openProductVideo(productVideo: ProductVideo)
    fun openReviews(productWithReviews: ProductWithReview)
    fun openWriteReview(rating: Float)
}
