package co.belvirex.app.utils.navigation

import android.content.Context
import android.content.Intent

/**
 * Opens the wishlists screen of the wishlists feature module (by class name: the module is
 * installed apart from the app).
 */
object WishlistNavigator {

    private const val WISHLISTS_ACTIVITY = "co.belvirex.app.wishlists.WishlistsActivity"

    fun openWishlistActivity(context: Context) {
        context.startActivity(Intent().setClassName(context.packageName, WISHLISTS_ACTIVITY))
    }
}
