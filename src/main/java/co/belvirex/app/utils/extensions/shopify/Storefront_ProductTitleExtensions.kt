package co.belvirex.app.utils.extensions.shopify

import com.shopify.buy3.Storefront

/** The product's title as lists show it: without surrounding blanks, empty when the product has none. */
val Storefront.Product.formattedTitle: String
    get() = title?.trim().orEmpty()
