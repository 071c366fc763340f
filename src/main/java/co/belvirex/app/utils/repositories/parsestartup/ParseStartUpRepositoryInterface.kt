package co.belvirex.app.utils.repositories.parsestartup

import co.belvirex.app.models.app.App

interface ParseStartUpRepositoryInterface {
    /**
     * Must run before the other calls, which all go through the Parse SDK.
     */
    fun initializeParse(appId: String, clientKey: String, server: String)

    /**
     * The app's configuration; the device's push token, tracker id and supported integrations go
     * along so the back end knows the device.
     */
    suspend fun fetchApplication(
        appId: String,
        notificationsEnabled: Boolean,
        token: String?,
        deviceId: String,
        supportedFeatures: List<Map<String, String>>
    ): App?

    suspend fun uploadRegistrationToken(appId: String, token: String, deviceId: String)
}
