/*
 * Starts the checkout-related activities and the store locator by naming each activity as a string
 * in the app's own package, not by class reference. Each method builds an explicit intent. The
 * security check is started for a result; the other screens are started directly, or their intent
 * is returned.
 */
package co.belvirex.app.utils.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Opens the checkout screens: the native checkout, the Google Pay order review and the 3-D Secure page. */
object CheckoutNavigator {

    /**
     * These fully qualified names must match the real activities; a wrong name fails only when
     * started, with ActivityNotFoundException.
     */
    private const val CHECKOUT_ACTIVITY = "co.belvirex.app.checkout.modules.checkout.CheckoutActivity"
    private const val REVIEW_ORDER_ACTIVITY = "co.belvirex.app.checkout.modules.revieworder.ReviewOrderActivity"
    private const val SECURE_PAYMENT_CHALLENGE_ACTIVITY = "co.belvirex.app.webview.checkoutchallenge.SecurePaymentChallengeActivity"
    private const val STORE_LOCATOR_ACTIVITY = "co.belvirex.app.storeLocator.modules.StoreLocatorActivity"

    fun openNativeCheckout(context: Context) {
        context.startActivity(Intent().setClassName(context.packageName, CHECKOUT_ACTIVITY))
    }

    /** The order review takes the checkout's shipping rates to choose from. */
    fun reviewOrderIntent(context: Context, shippingRates: Array<out android.os.Parcelable>): Intent =
        Intent().setClassName(context.packageName, REVIEW_ORDER_ACTIVITY).putExtra("shipping_rates", shippingRates)

    fun openSecurePaymentChallenge(activity: Activity, url: String, requestCode: Int) {
        // The result comes back to this activity's onActivityResult under requestCode; the page
        // gets its URL and a localized title as extras.
        activity.startActivityForResult(
            Intent().setClassName(activity.packageName, SECURE_PAYMENT_CHALLENGE_ACTIVITY).putExtra("url", url)
                .putExtra("title", activity.getString(co.belvirex.app.R.string.checkout_security_check)), requestCode
        )
    }

    fun openStoreLocator(context: Context) {
        context.startActivity(Intent().setClassName(context.packageName, STORE_LOCATOR_ACTIVITY))
    }
}
