package co.belvirex.app.utils.navigation

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.shopify.buy3.Storefront

/**
 * Opens the screens of the wishlists feature module (by class name: the module is installed apart
 * from the app).
 */
object WishlistNavigator {

    private const val WISHLISTS_ACTIVITY = "co.belvirex.app.wishlists.WishlistsActivity"
    private const val WISHLIST_SELECTOR_DIALOG = "co.belvirex.app.wishlists.wishlistSelector.WishlistSelectorDialog"

    /** The fragment result the selector sets on [FragmentManager] once a list has changed. */
    const val WISHLIST_CHANGED = "wishlistChanged"
    /**
     * These are the argument keys the selector dialog is given.
     */
    const val PRODUCT = "product"
    const val VARIANT_ID = "variantId"
    const val REMOVE = "remove"

    fun openWishlistActivity(context: Context) {
        context.startActivity(Intent().setClassName(context.packageName, WISHLISTS_ACTIVITY))
    }

    /** The customer picks the list to add the variant to, or (with [remove]) to take it out of. */
    fun showWishlistSelector(fragmentManager: FragmentManager, product: Storefront.Product, productVariantId: String, remove: Boolean) {
        // The class is loaded through this object's class loader, which must see the dialog class.
        // The cast throws if the class is not a DialogFragment.
        val dialog = fragmentManager.fragmentFactory.instantiate(javaClass.classLoader!!, WISHLIST_SELECTOR_DIALOG) as DialogFragment
        // bundleOf throws at run time if Storefront.Product is not a type a Bundle can hold.
        dialog.arguments = bundleOf(PRODUCT to product, VARIANT_ID to productVariantId, REMOVE to remove)
        // The class name doubles as the fragment tag.
        dialog.show(fragmentManager, WISHLIST_SELECTOR_DIALOG)
    }
}
