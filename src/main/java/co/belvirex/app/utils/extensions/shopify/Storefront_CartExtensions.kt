package co.belvirex.app.utils.extensions.shopify

import com.shopify.buy3.Storefront
import java.math.BigDecimal

// Call forms of the variant and product helpers that cart code uses.

fun Storefront.ProductVariant?.getCurrencyPrice(): BigDecimal = currencyPrice

/**
 * Function form of the variant's currency, for callers holding a possibly null variant.
 */
fun getCurrency(variant: Storefront.ProductVariant?): String? = variant.currency

/** The product's variants, as fetched (first page). */
fun Storefront.Product.getVariantsObjects(): List<Storefront.ProductVariant> =
    variants?.edges?.mapNotNull { it.node }.orEmpty()

/** Property form of [getSafeTitle] (the cart rows read it so). */
val Storefront.ProductVariant.safeTitle: String
    /**
     * The JvmName keeps this getter's JVM name apart from the getSafeTitle function it calls,
     * which it would otherwise clash with.
     */
    @JvmName("safeTitleProperty") get() = getSafeTitle()

/** The price of the product's first variant, in the selected currency. */
val Storefront.Product.price: BigDecimal?
    get() = getVariantsObjects().firstOrNull()?.currencyPrice

/** The product's first variant, when it has one. */
val Storefront.Product.firstVariant: Storefront.ProductVariant?
    get() = getVariantsObjects().firstOrNull()
