package co.belvirex.app.utils.constants

/**
 * Constants of single stores.
 */
object StoresConstants {
    /**
     * With an empty map, every title lookup returns null, so no collection narrows its filter by
     * tag.
     */
    object ChubbiesConstants {
        /**
         * Collection title -> the product tag that collection's filter narrows to. The store's
         * mapping is not part of the app's code or settings, so no collection has one: its filter
         * queries then carry no title clause.
         */
        val tags: Map<String, String> = emptyMap()
    }
}
