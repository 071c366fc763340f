/*
 * Configures the Parse SDK and calls two Cloud Code functions through ParseHelper during start-up.
 * initializeParse has to run before either call, because both go through the SDK it configures.
 * fetchApplication sends the app id, the notification flag, the optional push token, the device id
 * and the feature list, then turns the returned ParseApp into an App. uploadRegistrationToken
 * sends only the app id, the token and the device id, and it ignores the result.
 */
package co.belvirex.app.utils.repositories.parsestartup

import co.belvirex.app.utils.helpers.ApplicationContextHelper
import co.belvirex.app.models.ParseApp
import co.belvirex.app.models.app.App
import co.belvirex.app.utils.helpers.ParseHelper
import com.parse.Parse
import com.parse.ParseObject

/**
 * Start-up calls to the app's Parse back end (Cloud Code functions).
 */
class ParseStartUpRepository : ParseStartUpRepositoryInterface {

    /**
     * Parse keeps one configuration per process; a second call is ignored by the SDK.
     */
    override fun initializeParse(appId: String, clientKey: String, server: String) {
        // Parse needs the subclass registered before initialize, so that results can come back as
        // ParseApp objects; the cast in fetchApplication depends on this.
        ParseObject.registerSubclass(ParseApp::class.java)
        Parse.initialize(
            Parse.Configuration.Builder(ApplicationContextHelper.context)
                .applicationId(appId)
                .clientKey(clientKey)
                .server(server)
                // The splash retries the whole start-up itself.
                .maxRetries(0)
                .build()
        )
    }

    override suspend fun fetchApplication(
        appId: String,
        notificationsEnabled: Boolean,
        token: String?,
        deviceId: String,
        supportedFeatures: List<Map<String, String>>
    ): App? {
        val params = mapOf(
            "appId" to appId,
            "notificationsEnabled" to notificationsEnabled,
            "token" to token,
            "deviceId" to deviceId,
            "supportedFeatures" to supportedFeatures
        )
        // The safe cast gives null, instead of throwing, when the function returns nothing or an
        // object that is not a ParseApp.
        return (ParseHelper.callFunctionInBackground(FETCH_APPLICATION, params) as? ParseApp)?.getAsApp()
    }

    override suspend fun uploadRegistrationToken(appId: String, token: String, deviceId: String) {
        ParseHelper.callFunctionInBackground(
            UPLOAD_REGISTRATION_TOKEN,
            mapOf("appId" to appId, "token" to token, "deviceId" to deviceId)
        )
    }

    /**
     * These strings have to match the Cloud Code function names on the back end.
     */
    companion object {
        private const val FETCH_APPLICATION = "fetchApplication"
        private const val UPLOAD_REGISTRATION_TOKEN = "uploadRegistrationToken"
    }
}
