/*
 * Closed set of deep-link outcomes; handle fields may be null, and Home and AppsFlyerOneLink carry
 * no data.
 */
package co.belvirex.app.models

sealed class ResolvedDeepLink {

    data class Collection(
        val collectionHandle: String?
    ) : ResolvedDeepLink()

    data class Product(
        val productHandle: String?,
        val productVariant: String?
    ) : ResolvedDeepLink()

    object Home : ResolvedDeepLink()

    data class Url(val url: String) : ResolvedDeepLink()

    object AppsFlyerOneLink : ResolvedDeepLink()

}
