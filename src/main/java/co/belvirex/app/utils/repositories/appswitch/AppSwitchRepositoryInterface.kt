package co.belvirex.app.utils.repositories.appswitch

import co.belvirex.app.models.settings.themeoptions.Application

/**
 * Which of the configured apps (stores) is in use.
 */
interface AppSwitchRepositoryInterface {
    fun getApplications(): List<Application>
    fun getCurrentApplication(): Application?
    fun resetApplication()
    fun isCurrentApp(appId: String): Boolean
    /**
     * Unlike getCurrentApplication, this id is never null.
     */
    fun getCurrentAppId(): String
    fun getEuUnionAppTitle(): String
}
