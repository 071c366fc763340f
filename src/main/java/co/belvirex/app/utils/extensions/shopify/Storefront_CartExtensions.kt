package co.belvirex.app.utils.extensions.shopify

import com.shopify.buy3.Storefront
import java.math.BigDecimal

// Call forms of the variant and product helpers that cart code uses.

fun Storefront.ProductVariant?.getCurrencyPrice(): BigDecimal = currencyPrice

fun getCurrency(variant: Storefront.ProductVariant?): String? = variant.currency

/** The product's variants, as fetched (first page). */
fun Storefront.Product.getVariantsObjects(): List<Storefront.ProductVariant> =
    variants?.edges?.mapNotNull { it.node }.orEmpty()
