package co.belvirex.app.productdetails.utils.enums

/** What the payment block offers for the selected variant. */
enum class ProductAvailabilityType {
    AVAILABLE,
    /**
     * Chosen only when the variant is not for sale and back-in-stock notices are on.
     */
    NOTIFY_WHEN_AVAILABLE,
    OUT_OF_STOCK,
}
