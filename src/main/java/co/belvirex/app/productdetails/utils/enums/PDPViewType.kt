/*
 * Gives each product page block kind a stable integer for RecyclerView view types and a string
 * name, and fromValue turns an adapter's view type back into the enum.
 */
package co.belvirex.app.productdetails.utils.enums

/** One list row kind per product page block: [value] is the adapter's view type, [typeName] the block's analytics name. */
enum class PDPViewType(val value: Int, val typeName: String) {
    /**
     * Values run from 0 to 19 with no gaps or repeats; a repeated value would make fromValue
     * return only the first entry with it.
     */
    GALLERY(0, "gallery"),
    PRODUCT_INFO(1, "product_information"),
    PRODUCT_DESCRIPTION(2, "product_description"),
    PAYMENT(3, "payment_buttons"),
    IMAGE_BANNER(4, "image_banner"),
    VIDEO_BANNER(5, "video_banner"),
    PRODUCT_VIDEO(6, "product_video"),
    LINK(7, "link"),
    VARIANT_SELECTION_DROPDOWN(8, "variant_selection_dropdown"),
    VARIANT_SELECTION_INLINE(9, "variant_selection_inline"),
    INSTALLMENT_PROVIDER(10, "installment_provider"),
    PRODUCT_TAGS(11, "product_tags"),
    UGC(12, "shoppable_instagram"),
    REVIEWS(13, "reviews"),
    RECENTLY_VIEWED(14, "recently_viewed"),
    RELATED_PRODUCTS(15, "product_recommendations"),
    COUNTDOWN_TIMER(16, "countdown_timer"),
    CUSTOM_BLOCK(17, "custom"),
    SUBSCRIPTION(18, "subscription"),
    SHARE(19, "share");

    companion object {
        /**
         * A linear search over the entries that returns null for an int with no entry, e.g. 20,
         * which the blocks adapter then rejects.
         */
        fun fromValue(value: Int): PDPViewType? = values().firstOrNull { it.value == value }
    }
}
