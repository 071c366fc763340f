/*
 * Builds a JSON event carrying the app, device, launch source and environment, and posts it to the
 * back end's insights endpoint on an IO coroutine. setup must run before trackEvent, because it
 * fills the appId, deviceId and appLauncherSource fields that every body carries. Each send runs
 * in its own coroutine, and a failed send is only logged.
 */
package co.belvirex.app.analytics.managers

import android.content.Context
import co.belvirex.app.BuildConfig
import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.utilities.Logger
import com.belvirex.tracker.BelvirexTracker
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import retrofit2.http.Body
import retrofit2.http.POST

/** The insights endpoint of the app's own back end. */
internal interface InsightsService {
    @POST("events")
    suspend fun sendEvent(@Body event: JsonObject): JsonObject
}

/**
 * Sends every analytics event to the insights endpoint, marked with the app, the device and
 * whether this is the production tracker ([isBelvirexProd]). Events before [setup] are dropped.
 */
class BelvirexTrackerAnalyticsManager(private val isBelvirexProd: Boolean) : AnalyticsManagerInterface {

    /**
     * The SupervisorJob keeps one failed send from cancelling the sends after it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Built on first use, inside a send coroutine. The base URL ends in "insights/", so "events"
     * resolves to insights/events.
     */
    private val service: InsightsService by lazy {
        RetrofitHelper.createClient(BuildConfig.SERVER_URL + "insights/", emptyList()).create(InsightsService::class.java)
    }

    private var appId: String? = null
    private var deviceId: String? = null
    private var appLauncherSource: String? = null

    override fun setup(context: Context, appId: String, appLauncherSource: String?, externalBuild: String, gitCommitHash: String) {
        this.appId = appId
        // The device id is read once here and reused for every event.
        this.deviceId = BelvirexTracker.getDeviceId(context)
        this.appLauncherSource = appLauncherSource
    }

    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any>) {
        // appId also serves as the set-up flag: it is null until setup has run.
        val appId = appId ?: return
        val body = JsonObject().apply {
            addProperty("appId", appId)
            addProperty("deviceId", deviceId)
            addProperty("event", event.name)
            addProperty("environment", if (isBelvirexProd) "production" else "development")
            addProperty("appLauncherSource", appLauncherSource)
            // The time of tracking, in epoch milliseconds, not the time of sending.
            addProperty("timestamp", System.currentTimeMillis())
            // Every parameter value becomes its toString text; for example, quantity 2 is sent as
            // "2".
            add("properties", JsonObject().apply { parameters.forEach { (key, value) -> addProperty(key, value.toString()) } })
        }
        scope.launch {
            try {
                service.sendEvent(body)
            } catch (e: Exception) {
                // The error is logged and that event is lost; nothing is retried.
                Logger.logError(Logger.getTAG(this@BelvirexTrackerAnalyticsManager), e.message, e)
            }
        }
    }
}
