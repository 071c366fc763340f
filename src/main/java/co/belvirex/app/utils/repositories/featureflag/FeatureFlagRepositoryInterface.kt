package co.belvirex.app.utils.repositories.featureflag

import co.belvirex.app.analytics.managers.BelvirexTrackerAnalyticsManager
import co.belvirex.app.utils.helpers.BuildConfigUtil

interface FeatureFlagRepositoryInterface {
    /**
     * Null when the tracker is not enabled; callers skip tracking then.
     */
    fun getBelvirexTrackerIfEnabled(): BelvirexTrackerAnalyticsManager?
}

/** The build's production flag, in the call form the repository reads it. */
internal fun BuildConfigUtil.isBelvirexProd(): Boolean = isBelvirexProd
