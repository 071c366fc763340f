/*
 * Maps a Storefront query result into a BelvirexShop. Currency and country come from the
 * localization's current country, defaulting to USD and US, and each available country's currency
 * is listed once.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.datamodel.models.commerce.BelvirexShop

import com.shopify.buy3.Storefront

fun Storefront.QueryRoot.toBelvirexShop(): BelvirexShop {
    val currentCountry = localization?.country
    val availableCountries = localization?.availableCountries

    return BelvirexShop(
            name = shop.name,
            defaultCurrencyIsoCode = currentCountry?.currencyIsoCode ?: "USD",
            defaultCountryIsoCode = currentCountry?.isoCode?.name ?: "US",
            supportedCurrencyIsoCodes = availableCountries?.mapNotNull { it.currencyIsoCode }?.distinct().orEmpty(),
            shipsToCountryIsoCodes = shop.shipsToCountries.orEmpty().map { it.name },
            domainUrl = shop.primaryDomain?.url
    )
}
