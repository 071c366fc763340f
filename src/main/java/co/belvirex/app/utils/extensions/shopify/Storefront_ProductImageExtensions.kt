package co.belvirex.app.utils.extensions.shopify

import com.shopify.buy3.Storefront

/** The URL of the product's first image, or null when it has none. */
fun Storefront.Product.getImage(): String? = images?.edges?.firstOrNull()?.node?.url
