/*
 * Opens the referral activity with its title and url extras, and moves from contact sharing to the
 * contact list in the referral graph.
 */
package co.belvirex.app.referral

import android.app.Activity
import androidx.navigation.NavController
import co.belvirex.app.referral.contactsharing.ContactSharingFragmentDirections
import co.belvirex.app.utils.navigation.ReferralNavigatorInterface
import co.belvirex.datamodel.models.referral.ReferralOffer
import co.belvirex.utilities.enums.AddressableActivities

object ReferralNavigator : ReferralNavigatorInterface {
    override fun navigateToReferralActivity(
        activity: Activity,
        title: String?,
        url: String?,
        resultCode: Int?
    ) {
        val intent = AddressableActivities.REFERRAL_ACTIVITY.getIntentFor(activity.packageName)
        intent.putExtra("title", title)
        intent.putExtra("url", url)

        // startActivityForResult returns Unit, so the let result is never null and the elvis
        // branch runs only when resultCode is null; with 5, the activity starts with request code
        // 5.
        resultCode?.let {
            activity.startActivityForResult(intent, resultCode)
        } ?: activity.startActivity(intent)
    }

    override fun navigateToContactListFragment(
        navController: NavController,
        referralOffer: ReferralOffer?
    ) {
        // The offer may be null; it goes as the argument of the generated action.
        navController.navigate(
            ContactSharingFragmentDirections
                .actionContactSharingFragmentToContactListFragment(referralOffer)
        )
    }
}
