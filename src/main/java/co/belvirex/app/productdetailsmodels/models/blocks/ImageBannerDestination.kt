package co.belvirex.app.productdetailsmodels.models.blocks

/** Where a tap on a product page image banner leads. */
enum class ImageBannerDestination {
    WEBPAGE,
    COLLECTION,
    STATIC;

    /**
     * Matching is on entry names, so renaming one changes what parses; null or unknown gives null.
     */
    companion object {
        /** The entry with that name (case ignored), or null. */
        fun fromString(value: String?): ImageBannerDestination? = values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
