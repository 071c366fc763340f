package co.belvirex.app.utils.enums

/**
 * Why a cart line is a free gift: a discount code, or the cart reaching a threshold amount.
 */
enum class FreeGiftType {
    /**
     * Each value names one trigger. No value covers a gift earned both ways.
     */
    DISCOUNT_CODE,
    THRESHOLD_AMOUNT
}
