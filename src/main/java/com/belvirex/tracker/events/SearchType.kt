package com.belvirex.tracker.events

/**
 * How a search was made. Constants are sent as their names, so they are lower case; enums are Serializable, so they can be put in intents.
 */
@Suppress("EnumEntryName")
enum class SearchType {
    /**
     * Names what the search used; not the search request type in utilities.
     */
    barcode, image_select, image_shop_similar, image_upload, text
}
