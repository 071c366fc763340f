/*
 * Shows a product's variants that are for sale as a list dialog and adds the tapped one to the
 * cart. newInstance keeps the product, collection and add source in fields rather than in
 * arguments, so onCreateDialog closes any dialog recreated without them. The add runs in the host
 * activity's lifecycleScope with the application context, so it goes on after the dialog closes,
 * and a failure still shows a toast.
 */
package co.belvirex.app.modules.quickadd

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.extensions.shopify.safeTitle
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.shopify.buy3.Storefront
import kotlinx.coroutines.launch

/**
 * Quick add from a products list: the product's variants that are for sale, one tap adds it to
 * the cart.
 */
class QuickAddDialogFragment : DialogFragment() {

    private var product: Storefront.Product? = null
    private var collection: BelvirexCollection? = null
    private var source: CartAddSource = CartAddSource.search_quick_add
    private var cartRepository: CartRepositoryInterface = CartRepository

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val product = product
        // The product is held in memory only: a dialog restored without it closes.
        if (product == null) {
            showsDialog = false
            dismissAllowingStateLoss()
            return super.onCreateDialog(savedInstanceState)
        }
        // An availableForSale of null counts as not for sale. With no variant for sale the list is
        // empty and only Cancel is left.
        val variants = product.getVariantsObjects().filter { it.availableForSale == true }
        // List positions match the filtered variants, so which picks the tapped variant.
        return AlertDialog.Builder(requireContext())
            .setTitle(product.title)
            .setItems(variants.map { it.safeTitle }.toTypedArray()) { _, which -> addToCart(product, variants[which]) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    private fun addToCart(product: Storefront.Product, variant: Storefront.ProductVariant) {
        // Tapping an item closes the dialog, so the application context is taken now for the toast
        // that may come after the add.
        val context = requireContext().applicationContext
        val analytics = CartAnalyticsParams(source, CartAddType.product_add, collection)
        // With no host activity nothing is added.
        activity?.lifecycleScope?.launch {
            try {
                cartRepository.addProduct(CartItem(product, variant), analytics)
            } catch (e: Exception) {
                // The product title is shown when the exception has no message.
                Toast.makeText(context, e.message ?: product.title, Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        const val TAG = "QuickAddDialogFragment"

        fun newInstance(product: Storefront.Product, collection: BelvirexCollection?, source: CartAddSource) =
            QuickAddDialogFragment().apply {
                this.product = product
                this.collection = collection
                this.source = source
            }
    }
}
