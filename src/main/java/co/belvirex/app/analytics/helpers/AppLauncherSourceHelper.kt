package co.belvirex.app.analytics.helpers

import android.content.Intent

/**
 * Tells how the app was opened: a deep link, a tapped push notification (its payload arrives as
 * extras), or the launcher.
 */
object AppLauncherSourceHelper : AppLauncherSourceHelperInterface {

    const val SOURCE_DEEP_LINK = "deep_link"
    const val SOURCE_PUSH_NOTIFICATION = "push_notification"
    const val SOURCE_LAUNCHER = "launcher"

    /**
     * Any one of these extras marks a push-notification open. An intent without extras counts as a
     * launcher open.
     */
    private val notificationKeys = listOf("notification_id", "product_id", "variant_id", "collection_id", "showCart")

    override fun getSource(intent: Intent, isDeepLink: Boolean): String = when {
        // A deep link wins even when notification extras are also present.
        isDeepLink -> SOURCE_DEEP_LINK
        notificationKeys.any { intent.extras?.containsKey(it) == true } -> SOURCE_PUSH_NOTIFICATION
        else -> SOURCE_LAUNCHER
    }
}
