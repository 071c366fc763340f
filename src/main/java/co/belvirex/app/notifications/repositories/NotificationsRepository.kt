/*
 * Queries the Parse class Notification for rows whose appId equals the current app id, newest
 * first. It turns the background query into a suspend call that returns AppNotification values or
 * throws the query's error.
 */
package co.belvirex.app.notifications.repositories

import co.belvirex.app.notifications.models.AppNotification
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepositoryInterface
import com.parse.ParseObject
import com.parse.ParseQuery
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The app's notifications from its Parse backend: the "Notification" objects of the current app.
 */
object NotificationsRepository : NotificationsRepositoryInterface {

    private const val CLASS_NAME = "Notification"
    /**
     * The query asks for at most 50 rows, so older notifications beyond that count are not
     * returned.
     */
    private const val LIMIT = 50

    private val appSwitchRepository: AppSwitchRepositoryInterface = AppSwitchRepository

    override suspend fun fetchNotifications(): List<AppNotification> = suspendCancellableCoroutine { continuation ->
        ParseQuery.getQuery<ParseObject>(CLASS_NAME)
            .whereEqualTo("appId", appSwitchRepository.getCurrentAppId())
            .orderByDescending("createdAt")
            .setLimit(LIMIT)
            .findInBackground()
            .continueWith { task ->
                when {
                    // If the caller was cancelled before the query finished, the result is dropped
                    // instead of being delivered to an inactive continuation.
                    !continuation.isActive -> Unit
                    task.isFaulted -> continuation.resumeWithException(task.error)
                    // A cancelled query cancels the caller, which then sees a
                    // CancellationException.
                    task.isCancelled -> continuation.cancel()
                    else -> continuation.resume(task.result.map {
                        // Fields missing on an object map to null in the model.
                        AppNotification(it.objectId, it.getString("title"), it.getString("message"), it.createdAt)
                    })
                }
            }
    }
}
