package co.belvirex.app.utils.helpers

import android.app.Activity
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import com.belvirex.tracker.events.AccountCreateSource
import com.shopify.buy3.Storefront

/**
 * Request code of the sign-in opened to keep a favourite.
 */
const val SESSION_REQUIRED_FAVS_REQUEST_CODE = 1058

/**
 * The action of the "sign in to keep your favourites" dialog: opens sign-in for a result, telling
 * it where it was asked from and which product the user wanted to keep.
 */
fun BelvirexConfigurationInterface.sessionRequiredFavsAction(
    activity: Activity,
    source: AccountCreateSource,
    sourceProduct: Storefront.Product
): () -> Unit = {
    UserAuthenticationNavigator.openLoginForResult(activity, SESSION_REQUIRED_FAVS_REQUEST_CODE, source, sourceProduct)
}
