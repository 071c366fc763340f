package co.belvirex.app.analytics.helpers

import android.content.Intent

/**
 * AppLauncherSourceHelper returns one of its three SOURCE_ constants.
 */
interface AppLauncherSourceHelperInterface {
    /**
     * How the app was opened, as analytics records it.
     */
    fun getSource(intent: Intent, isDeepLink: Boolean): String
}
