package com.belvirex.tracker.events

/**
 * Where a collection was opened from. Constants are sent as their names, so they are lower case; enums are Serializable, so they can be put in intents.
 */
@Suppress("EnumEntryName")
enum class CollectionViewSource {
    /**
     * deep_link and push_notification are spelled as in ProductViewSource, so both report them
     * alike.
     */
    advanced_search, collections_list, dashboard_image_banner, dashboard_single_collection_circle, dashboard_video_block, pdp_image_banner, subcollections_list, deep_link, push_notification
}
