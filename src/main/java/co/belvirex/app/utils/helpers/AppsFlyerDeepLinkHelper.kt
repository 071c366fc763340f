/*
 * Subscribes to AppsFlyer deep links at app start and resolves a found link into a
 * ResolvedDeepLink held in one slot. Callers can check that slot or take the link from it. Other
 * statuses are only logged as warnings, and the callback is registered before init and start run.
 */
package co.belvirex.app.utils.helpers

import android.content.Context
import android.net.Uri

import co.belvirex.app.models.ResolvedDeepLink
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG

import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkResult

/**
 * Handles AppsFlyer deep linking.
 */
object AppsFlyerDeepLinkHelper {

    /**
     * Holds at most one pending link, and a newer resolution overwrites one that has not been
     * consumed yet.
     */
    private var resolvedDeepLink: ResolvedDeepLink? = null

    fun onApplicationCreate(context: Context, appsFlyerKey: String) {
        AppsFlyerLib.getInstance().apply {
            subscribeForDeepLink { result ->
                when (result.status) {
                    DeepLinkResult.Status.FOUND -> {
                        handleDeepLink(result.deepLink?.deepLinkValue)
                    }
                    else -> Logger.logWarning(TAG, """
                        Error resolving AppsFlyer deep link.
                          Status: ${result.status}
                          Error: ${result.error}
                    """.trimIndent())
                }
            }
            init(appsFlyerKey, null, context.applicationContext)
            start(context)
        }
    }

    fun hasResolvedDeepLink(): Boolean {
        return resolvedDeepLink != null
    }

    /**
     * Clears the slot as it returns, so each resolved link is handed out once. Later calls give
     * null until another link arrives.
     */
    fun consumeResolvedDeepLink(): ResolvedDeepLink? {
        val deepLink = resolvedDeepLink
        resolvedDeepLink = null
        return deepLink
    }

    private fun handleDeepLink(deepLinkValue: String?) {
        resolvedDeepLink = DeepLinkHelper().resolveDeepLink(Uri.parse(deepLinkValue))
    }
}
