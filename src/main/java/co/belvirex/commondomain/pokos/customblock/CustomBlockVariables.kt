package co.belvirex.commondomain.pokos.customblock

/** What a custom block's web page is told about the app when it loads (sent to it as JSON). */
data class CustomBlockVariables(
    val shopName: String?,
    val shopDomain: String?,
    val currencyCode: String,
    val countryCode: String?,
    val locale: String,
    /** The signed-in customer; null while signed out. */
    val customer: CustomBlockVariableCustomer? = null,
    val device: CustomBlockVariableDevice? = null,
    /** The product of the product page the block is on; null elsewhere. */
    val product: CustomBlockVariableProduct? = null,
)
