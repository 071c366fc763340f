package co.belvirex.app.analytics.managers

import android.content.Context
import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.propertyproviders.AnalyticsPropertyProvider
import co.belvirex.app.analytics.propertyproviders.AppsFlyerPropertyProvider

/**
 * An analytics service the app's events are forwarded to. [setup] comes first, then
 * [startIntegration]; a service that needs only one of them keeps the other's empty default.
 */
interface AnalyticsManagerInterface {
    /**
     * Every service receives externalBuild and gitCommitHash but may ignore them, as
     * BelvirexTrackerAnalyticsManager does.
     */
    fun setup(context: Context, appId: String, appLauncherSource: String?, externalBuild: String, gitCommitHash: String) {}

    fun startIntegration(context: Context) {}

    /**
     * No default is given, so every service must handle each event, even if only by ignoring it.
     */
    fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any>)
}

fun createAnalyticsPropertyProvider(): AnalyticsPropertyProvider = AnalyticsPropertyProvider()

fun createAppsFlyerPropertyProvider(): AppsFlyerPropertyProvider = AppsFlyerPropertyProvider()
