package co.belvirex.app.productdetailsmodels.models.blocks

/** How a description or link block opens: a modal screen or an accordion in place. */
enum class DisplayMethod {
    MODAL,
    ACCORDION;

    /**
     * Matching is on entry names, so renaming an entry changes what parses; null or unknown gives
     * null.
     */
    companion object {
        /** The entry with that name (case ignored), or null. */
        fun fromString(value: String?): DisplayMethod? = values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
