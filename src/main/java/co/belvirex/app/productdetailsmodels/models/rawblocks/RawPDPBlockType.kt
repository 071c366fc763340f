package co.belvirex.app.productdetailsmodels.models.rawblocks

/** The "type" of a product page block in the app settings (Gson reads the entry of that name). */
enum class RawPDPBlockType {
    /**
     * Gson matches names exactly, case included; an unknown type reads as null, and renaming an
     * entry stops existing settings matching.
     */
    GALLERY,
    PRODUCT_INFORMATION,
    PRODUCT_DESCRIPTION,
    PAYMENT_BUTTONS,
    IMAGE_BANNER,
    VIDEO_BANNER,
    PRODUCT_VIDEO,
    LINK,
    SHARE,
    VARIANT_SELECTION_DROPDOWN,
    VARIANT_SELECTION_INLINE,
    INSTALLMENT_PROVIDER,
    PRODUCT_TAGS,
    SHOPPABLE_INSTAGRAM,
    SUBSCRIPTION,
    REVIEWS,
    RECENTLY_VIEWED,
    PRODUCT_RECOMMENDATIONS,
    SISTER_PRODUCTS,
    COUNTDOWN_TIMER,
    CUSTOM,
}
