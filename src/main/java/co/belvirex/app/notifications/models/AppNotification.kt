package co.belvirex.app.notifications.models

import java.util.Date

/**
 * A notification the shop sent to the app's users.
 */
data class AppNotification(
    val id: String?,
    val title: String?,
    val message: String?,
    val createdAt: Date?
)
