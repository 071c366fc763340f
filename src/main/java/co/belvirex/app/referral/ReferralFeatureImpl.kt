/*
 * Exposes the referral module to the app through ReferralFeatureInterface, with the companion
 * Provider as the entry point that builds it.
 */
package co.belvirex.app.referral

import co.belvirex.app.di.dynamicfeatures.interfaces.ReferralFeatureInterface
import co.belvirex.app.referral.contactsharing.AutoPresentHelper
import co.belvirex.app.referral.data.ReferralRepository
import co.belvirex.app.utils.helpers.AutoPresentHelperInterface
import co.belvirex.app.utils.navigation.ReferralNavigatorInterface
import co.belvirex.app.utils.repositories.referral.ReferralRepositoryInterface

class ReferralFeatureImpl : ReferralFeatureInterface {
    override val autoPresentHelper: AutoPresentHelperInterface
        get() = AutoPresentHelper()
    override val referralRepository: ReferralRepositoryInterface =
        ReferralRepository
    override val referralNavigator: ReferralNavigatorInterface = ReferralNavigator

    companion object Provider : ReferralFeatureInterface.Provider {
        /**
         * Ignores the dependencies and returns a new instance on each call.
         */
        override fun get(dependencies: ReferralFeatureInterface.Dependencies): ReferralFeatureInterface {
            return ReferralFeatureImpl()
        }
    }
}
