package co.belvirex.app.utils.navigation

import android.app.Activity
import android.content.Intent
import co.belvirex.app.main.MainActivity

/**
 * Opens the cart: the cart is a destination of the main screen, which is brought back to the top
 * with its "show cart" extra.
 */
object CartNavigator {

    fun openCart(activity: Activity) {
        // CLEAR_TOP finishes any screens above a running main screen. The extra is the string
        // "true", so it must be read as a string.
        val intent = Intent(activity, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra(MainActivity.SHOW_CART, "true")
        activity.startActivity(intent)
    }
}
