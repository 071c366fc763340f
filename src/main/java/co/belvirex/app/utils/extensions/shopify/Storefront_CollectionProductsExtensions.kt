package co.belvirex.app.utils.extensions.shopify

import com.shopify.buy3.Storefront

/** The collection's products as fetched, in order (empty when none were asked for). */
fun Storefront.Collection.getProductsItems(): List<Storefront.Product> =
    products?.edges?.mapNotNull { it.node }.orEmpty()

/**
 * A Shopify CDN image URL for a picture [size] pixels wide ("a.jpg" -> "a_500x.jpg"); other URLs
 * are returned as they are.
 */
fun String.shopifyUrlWithSize(size: Int): String {
    if (!contains("cdn.shopify.com")) return this
    val query = substringAfter('?', "")
    val path = substringBefore('?')
    val dot = path.lastIndexOf('.')
    // A dot before the last slash, or no dot at all, means there is no file extension, so the URL
    // is left as it is.
    if (dot <= path.lastIndexOf('/')) return this
    val sized = path.substring(0, dot) + "_${size}x" + path.substring(dot)
    // Example: ".../a.jpg?v=1" with size 500 gives ".../a_500x.jpg?v=1".
    return if (query.isEmpty()) sized else "$sized?$query"
}
