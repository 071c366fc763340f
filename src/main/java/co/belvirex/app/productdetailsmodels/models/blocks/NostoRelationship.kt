package co.belvirex.app.productdetailsmodels.models.blocks

/** The Nosto product relationship a recommendations block shows. */
enum class NostoRelationship {
    RELATED_PRODUCTS,
    FREQUENTLY_BOUGHT_TOGETHER;

    /**
     * Matches entry names, so renaming one changes what parses; null or unknown gives null.
     */
    companion object {
        /** The entry with that name (case ignored), or null. */
        fun fromString(value: String?): NostoRelationship? = values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
