/*
 * Resolves which configured application is active from the stored application id, falling back to
 * a fixed default id and then to the first configured application; each method reads
 * PreferencesHelper again on every call, so nothing is cached here.
 */
package co.belvirex.app.utils.repositories.appswitch

import co.belvirex.app.models.settings.themeoptions.Application
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.helpers.PreferencesHelper

object AppSwitchRepository : AppSwitchRepositoryInterface {
    private val euUnionAppTitle = "EU"

    // Application used when no application id has been stored yet
    private const val DEFAULT_APP_ID = "eE93weTd1e"

    override fun getApplications(): List<Application> = BelvirexConfiguration.app?.settings?.themeOptions?.applications.orEmpty()

    /**
     * A stored id that matches no configured application falls through to the default id, then to
     * the first entry; null comes back only when the application list is empty.
     */
    override fun getCurrentApplication(): Application? = PreferencesHelper.getInstance().appId?.let { appId ->
        getApplications().firstOrNull { it.id == appId }
    } ?: getApplications().firstOrNull { it.id == DEFAULT_APP_ID } ?: getApplications().firstOrNull()

    override fun resetApplication() {
        PreferencesHelper.getInstance().logout()
    }

    override fun isCurrentApp(appId: String): Boolean {
        val prefsAppId = PreferencesHelper.getInstance().appId
        if(prefsAppId == appId) {
            return true
        } else if(prefsAppId.isNullOrBlank() && DEFAULT_APP_ID == appId){
            return true
        }
        return false
    }

    override fun getCurrentAppId(): String {
        return PreferencesHelper.getInstance().appId.takeIf { !it.isNullOrBlank() } ?: DEFAULT_APP_ID
    }

    override fun getEuUnionAppTitle(): String = euUnionAppTitle
}
