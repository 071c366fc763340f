package co.belvirex.app.productdetailsmodels.models.blocks

/** The service a recommendations block takes its products from. */
enum class RelatedProductsVendor {
    SHOPIFY,
    NOSTO;

    /**
     * Matches entry names, so renaming one changes what parses; null or unknown gives null.
     */
    companion object {
        /** The entry with that name (case ignored), or null. */
        fun fromString(value: String?): RelatedProductsVendor? = values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
