package co.belvirex.app.utils.analytics

import android.content.Context
import co.belvirex.app.utils.helpers.ApplicationContextHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import com.belvirex.tracker.BelvirexTracker
import com.belvirex.tracker.events.NotificationType

/**
 * The app's analytics: every event goes to the Belvirex tracker, under the shop's currency and
 * with how the app was launched.
 */
class AnalyticsHelper private constructor(
    private val context: Context,
    private val preferencesHelper: PreferencesHelperInterface
) {

    val deviceIdFromBelvirexTracker: String
        get() = BelvirexTracker.getDeviceId(context)

    /**
     * Starts the analytics integrations for this launch.
     */
    fun startIntegrations(context: Context) {
        started = true
        BelvirexTracker.track(EVENT_APP_OPENED, mapOf("deviceId" to BelvirexTracker.getDeviceId(context)))
    }

    fun updateAppLaunchSource() {
        BelvirexTracker.track(EVENT_APP_LAUNCH_SOURCE, mapOf("source" to preferencesHelper.getAppLauncherSourceType()))
    }

    fun setNotificationData(notificationId: String, notificationType: NotificationType) {
        BelvirexTracker.track(EVENT_NOTIFICATION_OPENED, mapOf("notificationId" to notificationId, "type" to notificationType.name))
    }

    fun setShopCurrency(currencyCode: String) {
        shopCurrency = currencyCode
    }

    companion object {
        private const val EVENT_APP_OPENED = "app_opened"
        private const val EVENT_APP_LAUNCH_SOURCE = "app_launch_source"
        private const val EVENT_NOTIFICATION_OPENED = "notification_opened"

        /** Set once the integrations have started for this process. */
        var started: Boolean = false
            private set

        /** The currency the shop's amounts are reported in. */
        var shopCurrency: String? = null
            private set

        fun newInstance(): AnalyticsHelper =
            AnalyticsHelper(ApplicationContextHelper.context, PreferencesHelper.getInstance())
    }
}
