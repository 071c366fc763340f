/*
 * Holds constant build values: a production flag, a link scheme, a store domain and a deep-link
 * URL.
 */
package co.belvirex.app.utils.helpers

class BuildConfigUtil {

    val isBelvirexProd: Boolean = true

    val sailthruScheme: String = "link.shop.example"

    val storeDomain: String = "shop.example"

    val appsFlyerOneLinkUrl: String = ""

}
