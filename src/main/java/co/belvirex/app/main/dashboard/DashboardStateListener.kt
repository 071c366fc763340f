/*
 * Declares the callbacks through which a tab's custom blocks report state changes and ask it to
 * open a product or collection, add items to the cart, or show a toast.
 */
package co.belvirex.app.main.dashboard

import co.belvirex.app.main.utils.sealeds.DashboardAction
import co.belvirex.commondomain.pokos.cart.AddToCartItem
import co.belvirex.commonui.enums.ToastType
import com.belvirex.tracker.events.ProductViewSource

/** What the dashboard's custom blocks ask of their tab. */
interface DashboardStateListener {
    fun onStateChanged(action: DashboardAction)
    fun openProduct(productRawId: String, variantRawId: String?, source: ProductViewSource)
    fun addToCart(items: List<AddToCartItem>)
    fun showToast(toast: String, toastType: ToastType)
    fun openCollection(collectionRawId: String)
}
