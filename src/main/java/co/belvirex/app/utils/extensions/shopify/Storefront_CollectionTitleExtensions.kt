package co.belvirex.app.utils.extensions.shopify

import com.shopify.buy3.Storefront

/**
 * The collection's title as lists show it: surrounding blanks dropped and runs of blanks (also
 * line breaks, which merchants paste in) made one space; null when there is no visible title.
 */
fun Storefront.Collection.getFilteredTitle(): String? =
    title?.trim()?.replace(Regex("\\s+"), " ")?.takeIf { it.isNotEmpty() }
