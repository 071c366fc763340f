package co.belvirex.app.utils.repositories.featureflag

import co.belvirex.app.analytics.managers.BelvirexTrackerAnalyticsManager
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.utilities.extensions.kotlin.orFalse

object FeatureFlagRepository : FeatureFlagRepositoryInterface {

    /**
     * A new BelvirexTrackerAnalyticsManager is built on every call; null when the app config is
     * missing or the insightsTracker access flag is absent or false.
     */
    override fun getBelvirexTrackerIfEnabled(): BelvirexTrackerAnalyticsManager? {
        val access = BelvirexConfiguration.app?.access
        return if (access?.insightsTracker.orFalse()) {
            BelvirexTrackerAnalyticsManager(
                isBelvirexProd = BuildConfigUtil().isBelvirexProd()
            )
        } else {
            null
        }
    }
}
