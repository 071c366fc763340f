package co.belvirex.commondomain.pokos.customblock

/** What a custom block's web page is told about the app when it loads (sent to it as JSON). */
data class CustomBlockVariables(
    val shopName: String?,
    val shopDomain: String?,
    val currencyCode: String,
    val countryCode: String?,
    val locale: String,
)
