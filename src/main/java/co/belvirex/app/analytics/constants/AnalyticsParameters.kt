package co.belvirex.app.analytics.constants

/** Keys of the parameters the app logs with its analytics events. */
object AnalyticsParameters {
    /**
     * Event parameter maps must use these constants as keys. The property providers look values up
     * by them and drop any key they don't list.
     */
    const val PRODUCT_ID = "productId"
    const val PRODUCT_TITLE = "productTitle"
    const val VARIANT_ID = "variantId"
    const val PRICE = "price"
    const val QUANTITY = "quantity"
    const val CURRENCY = "currency"
    const val COLLECTION_ID = "collectionId"
    const val COLLECTION_TITLE = "collectionTitle"
    const val SEARCH_QUERY = "query"
    const val DISCOUNT_CODE = "discountCode"
    const val TOTAL = "total"
    const val ORDER_ID = "orderId"
    const val REGISTRATION_METHOD = "registrationMethod"
    // Airship reads these three as they are.
    const val SHIPPING_ADDRESS = "Shipping Address"
    const val OLD_STORE = "Old Store"
    const val NEW_STORE = "New Store"
}
