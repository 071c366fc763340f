/*
 * Reads prices, currency, availability, visible options and titles from Shopify Storefront
 * variants, and picks a variant from a list by raw id. Nullable receivers give null, zero or false
 * instead of throwing.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.analytics.models.VariantAnalyticsModel
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.constants.ShopifyConstants
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

import com.shopify.buy3.Storefront

import java.math.BigDecimal

val Storefront.ProductVariant.imageUrl: String?
    get() = this.image?.url

val Storefront.ProductVariant?.currency : String?
    get() = this?.priceV2?.currencyCode?.toString()

/**
 * A missing variant or price is passed through orZero, because the property's type is a non-null
 * BigDecimal.
 */
val Storefront.ProductVariant?.currencyPrice: BigDecimal
    get() = this?.priceV2?.amountAsDecimal.orZero()

val Storefront.ProductVariant?.currencyCompareAtPrice: BigDecimal
    get() = this?.compareAtPriceV2?.amountAsDecimal.orZero()

fun Storefront.ProductVariant?.isAvailableForSale(): Boolean {
    // For the store that ShopifyStoreRepository flags, a product tagged marketing:force-sold-out
    // makes the variant read as unavailable even when Shopify marks it for sale. A null variant is
    // always unavailable.
    return if (ShopifyStoreRepository.isCultureKings) {
        this?.product?.tags?.contains("marketing:force-sold-out") != true && this?.availableForSale ?: false
    } else {
        this?.availableForSale ?: false
    }
}

fun Storefront.ProductVariant.getAvailableSelectedOptions(): List<Storefront.SelectedOption> {
    // Options named in the theme's hiddenProductOptions are dropped. When there are no theme
    // options, nothing is filtered.
    val filteredOptions: List<String> = BelvirexConfiguration.themeOptions?.hiddenProductOptions.orEmpty()
    return selectedOptions.filter { !filteredOptions.contains(it.name) }
}

fun Storefront.ProductVariant.toVariantAnalyticsModel(): VariantAnalyticsModel {
    return VariantAnalyticsModel(
        id = RawIdHelper.rawId(this),
        name = title,
        price = currencyPrice
    )
}

/**
 * Abstraction for single variant shopify products
 * */
fun Storefront.ProductVariant.getSafeTitle(): String =
    if (title.contains("default", ignoreCase = true)) "" else title

val Storefront.ProductVariant.isPlusSize: Boolean
    get() = title?.let { ShopifyConstants.plusSizes.contains(it) } ?: false

fun List<Storefront.ProductVariant>.getFirstById(
    variantId: String?,
    fallbackToFirst: Boolean = false
): Storefront.ProductVariant? {
    val variant = firstOrNull { RawIdHelper.rawId(it) == variantId }

    // With fallbackToFirst set, an unmatched id returns the first variant. An empty list still
    // gives null.
    return variant
        ?: if (fallbackToFirst) {
            firstOrNull()
        } else {
            null
        }
}
