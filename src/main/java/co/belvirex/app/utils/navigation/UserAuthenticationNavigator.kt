/*
 * Starts the authentication screen for a result, optionally carrying a source product, payment
 * type and sign-up flag. openLoginForResult passes getIntent's result straight to
 * startActivityForResult, so the caller's onActivityResult gets requestCodeKey back.
 */
package co.belvirex.app.utils.navigation

import android.app.Activity
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.commonandroid.safePutSerializable
import co.belvirex.utilities.enums.AddressableActivities
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource

object UserAuthenticationNavigator {

    fun openLoginForResult(
        activity: Activity,
        requestCodeKey: Int,
        source: AccountCreateSource,
        sourceProduct: Storefront.Product? = null,
        paymentType: PaymentType? = null,
        isSignUp: Boolean? = null
    ) {

        // Arguments go by position and follow getIntent's parameter order.
        activity.startActivityForResult(
            getIntent(
                activity.packageName,
                source,
                sourceProduct,
                paymentType,
                isSignUp
            ), requestCodeKey
        )
    }

    fun getIntent(
        packageName: String,
        source: AccountCreateSource,
        sourceProduct: Storefront.Product? = null,
        paymentType: PaymentType? = null,
        isSignUp: Boolean? = null
    ) = AddressableActivities.USER_AUTHENTICATION_ACTIVITY.getIntentFor(packageName)
        .apply {
            putExtra("paymentType", paymentType)
            // isSignUp is nullable, so null is put as its own value, distinct from false.
            putExtra("isSignUp", isSignUp)
            putExtra("source", source)
            // Unlike the other extras, the product goes through the safePutSerializable helper
            // with an empty trailing lambda, not through putExtra.
            safePutSerializable("product", sourceProduct) {}
        }

}
