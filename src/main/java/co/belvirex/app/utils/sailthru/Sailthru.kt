package co.belvirex.app.utils.sailthru

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.commondomain.integrations.IntegrationValues
import com.sailthru.mobile.sdk.MessageStream

/**
 * The app's entry to Sailthru Mobile: [init] at process start, [enableSailthru] once the app's
 * settings are known; it is on only when the settings enable the Sailthru integration.
 */
object Sailthru {

    /**
     * The message stream of the SDK, made by [init].
     */
    var messageStream: MessageStream? = null
        private set

    var isEnabled: Boolean = false
        private set

    fun init() {
        // Makes the stream once. Later calls keep the first one.
        if (messageStream == null) messageStream = MessageStream()
    }

    fun enableSailthru() {
        // Stays off when init has not run, even if the settings enable Sailthru. It is worked out
        // again on each call.
        isEnabled = messageStream != null &&
            (IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.SAILTHRU) != null ||
                IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.SAILTHRU_MARKETING) != null)
    }
}
