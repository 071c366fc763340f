package co.belvirex.app.utils.enums

/**
 * Whether the store says "cart" or "bag".
 */
enum class CartLanguage(val value: String) {
    /**
     * The theme option is trimmed and compared ignoring case, e.g. " Bag " gives BAG.
     */
    CART("cart"),
    BAG("bag");

    companion object {
        /**
         * The wording named by the theme options (case ignored); "cart" when unset or unknown.
         */
        fun getCartLanguage(cartName: String?): CartLanguage =
            values().firstOrNull { it.value.equals(cartName?.trim(), ignoreCase = true) } ?: CART
    }
}
