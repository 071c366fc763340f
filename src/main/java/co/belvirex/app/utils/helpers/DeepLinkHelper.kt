package co.belvirex.app.utils.helpers

import android.content.Intent
import android.net.Uri
import co.belvirex.app.models.ResolvedDeepLink

/**
 * Turns a link into the screen it points at. Links come as https links of the store's domain
 * (`https://<storeDomain>/products/<handle>?variant=<id>`, `/collections/<handle>`, other paths
 * open as a web page), as Sailthru links (same paths, on the Sailthru host or with the Sailthru
 * scheme), or as the AppsFlyer OneLink.
 */
class DeepLinkHelper(
    private val buildConfigUtil: BuildConfigUtil = BuildConfigUtil(),
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance()
) {

    /**
     * The target of the intent's link, or null when the intent carries no link of this app.
     */
    fun validateDeepLink(intent: Intent): ResolvedDeepLink? {
        // Only view intents carry a link to open. Launcher and other intents give null.
        if (intent.action != Intent.ACTION_VIEW) return null
        return intent.data?.let { resolveDeepLink(it) }
    }

    fun resolveDeepLink(uri: Uri): ResolvedDeepLink? {
        val link = uri.toString()
        // An empty OneLink setting would make startsWith match every link, so emptiness is checked
        // first.
        if (buildConfigUtil.appsFlyerOneLinkUrl.isNotEmpty() && link.startsWith(buildConfigUtil.appsFlyerOneLinkUrl)) {
            return ResolvedDeepLink.AppsFlyerOneLink
        }
        val segments = when {
            // A custom-scheme link has its first path part in the host place: link.shop.example://products/x
            uri.scheme == buildConfigUtil.sailthruScheme -> listOfNotNull(uri.host) + uri.pathSegments
            // The store domain, its www form, or a host equal to the Sailthru scheme value keep
            // their path as it is. Any other host is not this app's link.
            uri.host == buildConfigUtil.storeDomain || uri.host == "www." + buildConfigUtil.storeDomain ||
                uri.host == buildConfigUtil.sailthruScheme -> uri.pathSegments
            else -> return null
        }
        // A link may name the store (app) of a multi-store app it belongs to.
        uri.getQueryParameter(APP_ID_PARAMETER)?.takeIf { it.isNotBlank() }?.let { preferencesHelper.appId = it }

        // The first products or collections part counts wherever it stands, so [en, products,
        // shoe] gives Product("shoe", variant). A part with no handle after it is skipped, and
        // products is checked before collections.
        val productsIndex = segments.indexOf(PRODUCTS)
        val collectionsIndex = segments.indexOf(COLLECTIONS)
        return when {
            segments.isEmpty() -> ResolvedDeepLink.Home
            productsIndex >= 0 && productsIndex + 1 < segments.size ->
                ResolvedDeepLink.Product(segments[productsIndex + 1], uri.getQueryParameter(VARIANT_PARAMETER))
            collectionsIndex >= 0 && collectionsIndex + 1 < segments.size ->
                ResolvedDeepLink.Collection(segments[collectionsIndex + 1])
            uri.scheme == buildConfigUtil.sailthruScheme ->
                ResolvedDeepLink.Url("https://" + buildConfigUtil.storeDomain + "/" + segments.joinToString("/"))
            else -> ResolvedDeepLink.Url(link)
        }
    }

    companion object {
        private const val PRODUCTS = "products"
        private const val COLLECTIONS = "collections"
        private const val VARIANT_PARAMETER = "variant"
        private const val APP_ID_PARAMETER = "appId"
    }
}
