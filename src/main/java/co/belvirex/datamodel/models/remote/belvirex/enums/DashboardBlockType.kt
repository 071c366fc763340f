package co.belvirex.datamodel.models.remote.belvirex.enums

enum class DashboardBlockType {
    VIDEO,
    BANNER,
    COLLECTIONS_CAROUSEL,
    FEATURED_PRODUCTS_GRID,
    MULTI_COLLECTIONS_CIRCLES,
    SEARCH_BAR,
    SINGLE_COLLECTION_CARD,
    SINGLE_COLLECTION_CAROUSEL,
    RECENTLY_VIEWED,
    COUNTDOWN_TIMER,
    WEBVIEW,
    SHOPPABLE_INSTAGRAM,
    CUSTOM,
    /**
     * UNKNOWN is the fallback of fromInt and SettingsBlock.type. Ordinals follow declaration
     * order, so reordering entries changes what fromInt returns.
     */
    UNKNOWN;

    companion object {
        /**
         * The type whose ordinal is [value] (as used for list view types); UNKNOWN when out of range.
         */
        fun fromInt(value: Int): DashboardBlockType = values().getOrElse(value) { UNKNOWN }
    }
}
