package co.belvirex.app.productdetailsmodels.models.blocks

/** The subscription app a subscription block is for. */
enum class SubscriptionVendor {
    SHOPIFY,
    RECHARGE;

    /**
     * Matches entry names, so renaming one changes what parses; null or unknown gives null.
     */
    companion object {
        /** The entry with that name (case ignored), or null. */
        fun fromString(value: String?): SubscriptionVendor? = values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
