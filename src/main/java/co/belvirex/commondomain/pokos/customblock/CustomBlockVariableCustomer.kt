/*
 * Holds optional customer fields, each of which is null unless supplied.
 */
package co.belvirex.commondomain.pokos.customblock

data class CustomBlockVariableCustomer(
    val id: String? = null,
    val firstName: String? = null,
)
