package co.belvirex.app.productdetailsmodels.models.blocks

/** The pay-later provider an installment block shows. */
enum class InstallmentProviderVendor {
    AFTERPAY,
    KLARNA;

    /**
     * Matches entry names, so renaming one changes what parses; null or unknown gives null.
     */
    companion object {
        /** The entry with that name (case ignored), or null. */
        fun fromString(value: String?): InstallmentProviderVendor? = values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
