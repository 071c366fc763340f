package co.belvirex.app.utils.constants

/**
 * Lookups in these collections match exact strings and are case-sensitive, so the values must be
 * spelled as the store sends them.
 */
object ShopifyConstants {
    /**
     * Store names of the Petal & Pup stores.
     */
    val PETAL_AND_PUP_SHOPIFY_STORES = listOf("petal-pup", "petal-pup-us", "petalandpupusa")

    /**
     * Size option values that mark a plus-size variant.
     */
    val plusSizes: Collection<String> = setOf("1X", "2X", "3X", "4X", "0X", "XXL", "XXXL")
}
