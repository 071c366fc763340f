package co.belvirex.app.account.utils.repositories

import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.helpers.ParseHelper
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepositoryInterface
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger

/**
 * Links the signed-in customer to this device on the Parse backend (cloud function
 * identifyUserToDevice with the app id, the device id and the customer's raw id). Best effort:
 * a failure is logged and sign-in goes on.
 */
class UserParseRepository(
    private val appSwitchRepository: AppSwitchRepositoryInterface = AppSwitchRepository,
    private val deviceId: () -> String = { AnalyticsHelper.newInstance().deviceIdFromBelvirexTracker },
    private val logger: LogInterface = Logger
) : UserParseRepositoryInterface {

    override suspend fun identifyUserToDevice(rawId: String) {
        // Any Exception is caught and logged, so a failed link never stops sign-in.
        try {
            // deviceId() is evaluated on each call, not at construction. The keys appId, deviceId
            // and customerId must match the names the cloud function reads.
            ParseHelper.callFunctionInBackground(
                IDENTIFY_USER_TO_DEVICE,
                mapOf("appId" to appSwitchRepository.getCurrentAppId(), "deviceId" to deviceId(), "customerId" to rawId)
            )
        } catch (e: Exception) {
            logger.logError(Logger.getTAG(this), e.message, e)
        }
    }

    companion object {
        /**
         * Must equal the cloud function's name on the Parse server, or every call fails and is
         * only logged.
         */
        const val IDENTIFY_USER_TO_DEVICE = "identifyUserToDevice"
    }
}
