package co.belvirex.app.utils.helpers

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Reads the app-level switch only. Channels turned off one by one are not checked.
 */
class NotificationManagerHelper {
    /**
     * The user lets the app post notifications.
     */
    fun areNotificationsFullyEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
