package co.belvirex.app.utils.enums

/**
 * The Culture Kings stores, one per country, by their Shopify store name.
 */
enum class CultureKingsCountry(val storeName: String) {
    /**
     * Each store's Algolia indexes are listed in CultureKingsAlgoliaCountryInformation.
     */
    AUSTRALIA("culture-kings"),
    NEW_ZEALAND("culture-kings-nz"),
    UNITED_STATES("culture-kings-us")
}
