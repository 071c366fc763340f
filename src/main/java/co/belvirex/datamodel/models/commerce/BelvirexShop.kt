/*
 * Holds a shop's name, its default and supported currency codes, its default and shipping country
 * codes, and an optional domain URL.
 */
package co.belvirex.datamodel.models.commerce

data class BelvirexShop(
    val name: String,
    val defaultCurrencyIsoCode: String,
    val defaultCountryIsoCode: String,
    val supportedCurrencyIsoCodes: List<String>,
    val shipsToCountryIsoCodes: List<String>,
    val domainUrl: String?
) {
    companion object {
        const val DEFAULT_CURRENCY_ISO_CODE = "USD"
        const val DEFAULT_COUNTRY_ISO_CODE = "US"
    }
}
