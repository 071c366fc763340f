package co.belvirex.app.utils.extensions.shopify

import co.belvirex.datamodel.models.commerce.BelvirexShop

import com.shopify.buy3.Storefront

fun Storefront.QueryRoot.toBelvirexShop(): BelvirexShop {
    val currentCountry = localization?.country
    val availableCountries = localization?.availableCountries

    // Without localization, currency falls back to USD and country to US, while
    // availableCurrencies stays empty.
    return BelvirexShop(
            name = shop.name,
            currencyCode = currentCountry?.currencyIsoCode ?: "USD",
            currentCountry = currentCountry?.isoCode?.name ?: "US",
            availableCurrencies = availableCountries?.mapNotNull { it.currencyIsoCode }?.distinct().orEmpty(),
            shipsToCountryCodes = shop.shipsToCountries.orEmpty().map { it.name },
            shopDomain = shop.primaryDomain?.url
    )
}
