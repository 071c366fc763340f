package com.belvirex.tracker.events

/**
 * Where a product was opened from. Constants are sent as their names, so they are lower case; enums are Serializable, so they can be put in intents.
 */
@Suppress("EnumEntryName")
enum class ProductViewSource {
    /**
     * Names are the sent values; deep_link and push_notification match CollectionViewSource, so
     * both report those origins alike, and a rename changes the reported value.
     */
    account_recently_viewed_block, collections_page, dashboard_featured_products, dashboard_four_sixty_block, dashboard_image_banner, dashboard_recently_viewed_block, dashboard_video_block, pdp_four_sixty_block, pdp_recently_viewed_block, pdp_related_products_block, pdp_sister_products, search_barcode, search_image_select, search_image_shop_similar, search_image_upload, search_text, deep_link, push_notification
}
