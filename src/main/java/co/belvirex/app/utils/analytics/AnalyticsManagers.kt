package co.belvirex.app.utils.analytics

import android.app.Application
import android.content.Context
import co.belvirex.app.BuildConfig
import co.belvirex.app.analytics.managers.AirshipManager
import co.belvirex.app.analytics.managers.AnalyticsManagerInterface
import co.belvirex.app.analytics.managers.AppsFlyerEventManager
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.repositories.featureflag.FeatureFlagRepository
import co.belvirex.app.utils.repositories.featureflag.FeatureFlagRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.commondomain.integrations.IntegrationValues
import com.belvirex.tracker.BelvirexTracker

/**
 * The analytics services this app forwards its events to: Airship when the app's settings enable
 * its integration (the device is its named user; the customer's addresses are not known at
 * launch), AppsFlyer when the build enables it, the Belvirex tracker when the app's insightsTracker
 * access is on.
 */
fun createAnalyticsManagers(
    context: Context,
    appsFlyerEnabled: Boolean = BuildConfig.APPSFLYER_ENABLED,
    featureFlagRepository: FeatureFlagRepositoryInterface = FeatureFlagRepository
): List<AnalyticsManagerInterface> = listOfNotNull(
    if (IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.AIRSHIP) != null) {
        // The cast holds because an app's application context is its Application. Disabled
        // services give null, and listOfNotNull drops them, keeping the order Airship, AppsFlyer,
        // tracker.
        AirshipManager(
            application = context.applicationContext as Application,
            isUrbanPlanet = ShopifyStoreRepository.isUrbanPlanet,
            uuid = BelvirexTracker.getDeviceId(context),
            hasAddress = false
        )
    } else null,
    if (appsFlyerEnabled) AppsFlyerEventManager() else null,
    featureFlagRepository.getBelvirexTrackerIfEnabled()
)
