package co.belvirex.app.utils.repositories.appstartup

import kotlinx.coroutines.CoroutineScope

/**
 * Callers must catch, because a failing required step throws out of initialize.
 */
interface AppStartUpRepositoryInterface {
    /**
     * Runs the whole start-up; throws when a required step fails.
     */
    suspend fun initialize(coroutineScope: CoroutineScope, notificationId: String?)
}
