package co.belvirex.app.utils.repositories.appswitch

import co.belvirex.app.models.settings.themeoptions.Application

/**
 * The app (store) a multi-store app shows.
 */
interface AppSwitchRepositoryInterface {
    fun getApplications(): List<Application>
    fun getCurrentApplication(): Application?
    fun resetApplication()
    fun isCurrentApp(appId: String): Boolean
    fun getCurrentAppId(): String
    fun getEuUnionAppTitle(): String
}
