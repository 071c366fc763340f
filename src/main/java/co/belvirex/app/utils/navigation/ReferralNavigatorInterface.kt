/*
 * Declares referral navigation: opening the referral screen as an activity, and moving to the
 * contact list within a navigation graph.
 */
package co.belvirex.app.utils.navigation

import android.app.Activity
import androidx.navigation.NavController
import co.belvirex.datamodel.models.referral.ReferralOffer

interface ReferralNavigatorInterface {
    fun navigateToReferralActivity(activity: Activity, title: String?, url: String?, resultCode: Int?)

    fun navigateToContactListFragment(navController: NavController, referralOffer: ReferralOffer?)
}
