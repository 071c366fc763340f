package co.belvirex.app.productdetailsmodels.models.blocks

/** What a link block opens: a web page or an image. */
enum class LinkSourceType {
    URL,
    IMAGE;

    /**
     * Matches entry names; renaming one changes parsing; unknown gives null.
     */
    companion object {
        /** The entry with that name (case ignored), or null. */
        fun fromString(value: String?): LinkSourceType? = values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
