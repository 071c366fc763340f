package co.belvirex.app.utils.enums

/**
 * The Algolia indexes of each Culture Kings store: [rawCountryIndex] is the products index (its
 * sorted replicas are "<rawCountryIndex>_<sortBy>"), [collectionRawIndex] holds each collection's
 * "sortBy" record, keyed by the collection's global id.
 */
enum class CultureKingsAlgoliaCountryInformation(
    val cultureKingCountry: CultureKingsCountry,
    val rawCountryIndex: String,
    val collectionRawIndex: String
) {
    /**
     * Each entry pairs with its CultureKingsCountry. Sorted searches use a replica such as
     * "products_au_<sortBy>".
     */
    AUSTRALIA(CultureKingsCountry.AUSTRALIA, "products_au", "collections_au"),
    NEW_ZEALAND(CultureKingsCountry.NEW_ZEALAND, "products_nz", "collections_nz"),
    UNITED_STATES(CultureKingsCountry.UNITED_STATES, "products_us", "collections_us")
}
