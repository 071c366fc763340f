package co.belvirex.app.utils.pokos

/**
 * A product metafield a query asks for by namespace and key. Its alias (a GraphQL name made from
 * both) lets one product selection ask for several metafields.
 */
data class Metafield(val namespace: String, val key: String) {
    /**
     * Every character other than a letter, digit or underscore becomes "_". For example,
     * ("custom", "size-eu") gives "mf_custom_size_eu".
     */
    val alias: String
        get() = "mf_" + "${namespace}_$key".replace(Regex("[^_0-9A-Za-z]"), "_")
}
