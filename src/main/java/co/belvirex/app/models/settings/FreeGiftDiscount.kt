package co.belvirex.app.models.settings

/**
 * The free gift promotion: the discount code that makes the gift free, the gift product, and the
 * message shown when the gift is removed.
 */
class FreeGiftDiscount(
    val discountCode: String? = null,
    val freeProductRawID: String? = null,
    val freeGiftRemovedCopy: String? = null
)
