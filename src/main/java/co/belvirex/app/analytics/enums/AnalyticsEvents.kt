package co.belvirex.app.analytics.enums

/** The app's analytics events that the analytics managers forward to their services. */
enum class AnalyticsEvents {
    /**
     * BelvirexTrackerAnalyticsManager sends name as the event field, so renaming a constant
     * changes what the insights endpoint receives.
     */
    LOGGED_IN,
    LOGGED_OUT,
    CREATE_ACCOUNT,
    ADDED_TO_CART,
    REMOVE_FROM_CART,
    FAVORITED_ITEM,
    FAVORITED_LOCATION,
    ADDED_SHIPPING_INFO,
    PRODUCT_VIEWED,
    COLLECTION_VIEWED,
    PRODUCT_SEARCH,
    DISCOUNT_APPLIED,
    CHECKOUT_CREATED_V2,
    PRODUCT_GOOGLE_PAY_TAPPED,
    CART_GOOGLE_PAY_TAPPED,
    PURCHASE_COMPLETED,
    FIRST_PURCHASE
}
