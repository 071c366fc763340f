/*
 * Holds an optional device id and locale, both null by default.
 */
package co.belvirex.commondomain.pokos.customblock

data class CustomBlockVariableDevice(
    val id: String? = null,
    val locale: String? = null,
)
