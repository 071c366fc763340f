/*
 * A titled group of filter choices; its filter list can be reassigned.
 */
package co.belvirex.app.models.settings

data class FilterCategory(
    val title: String = "",
    var filters: List<Filter> = emptyList()
)
