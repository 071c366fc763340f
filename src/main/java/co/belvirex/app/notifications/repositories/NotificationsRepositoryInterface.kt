package co.belvirex.app.notifications.repositories

import co.belvirex.app.notifications.models.AppNotification

/**
 * Lets NotificationsViewModel take another source in place of the Parse repository.
 */
interface NotificationsRepositoryInterface {
    /** The notifications sent to this app, newest first. A failed request throws its error. */
    suspend fun fetchNotifications(): List<AppNotification>
}
