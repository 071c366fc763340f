/*
 * Contract for the referral feature: a Provider receives Dependencies carrying only a Context and
 * returns the feature, which exposes an auto-present helper, a navigator and a repository rather
 * than a fragment.
 */
package co.belvirex.app.di.dynamicfeatures.interfaces

import android.content.Context
import co.belvirex.app.utils.helpers.AutoPresentHelperInterface
import co.belvirex.app.utils.navigation.ReferralNavigatorInterface
import co.belvirex.app.utils.repositories.referral.ReferralRepositoryInterface

interface ReferralFeatureInterface {

    interface Provider {
        fun get(dependencies: Dependencies): ReferralFeatureInterface
    }

    interface Dependencies {
        val context: Context
    }

    // Dependency Members

    val autoPresentHelper: AutoPresentHelperInterface

    val referralNavigator: ReferralNavigatorInterface

    val referralRepository: ReferralRepositoryInterface
}
