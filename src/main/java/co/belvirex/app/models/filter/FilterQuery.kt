/*
 * Sealed filter target, either a collection or search text, whose filter categories reach the base
 * class through its constructor, so hasFilters works for both variants.
 */
package co.belvirex.app.models.filter

import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.datamodel.models.commerce.BelvirexCollection

@Deprecated(
    message = "Should move to a domain or core library",
    replaceWith = ReplaceWith("co.belvirex.<libraryTBD>.<nameOfThisFile>")
)
sealed class FilterQuery(
    open val filterCategories: List<FilterCategory>
) {
    /**
     * True only when some category has a non-empty filter list; the default empty category list
     * yields false.
     */
    val hasFilters get() = filterCategories.any { filterCategory ->
        filterCategory.filters.isNotEmpty()
    }

    data class Collection(
        val collection: BelvirexCollection,
        override val filterCategories: List<FilterCategory> = listOf()
    ) : FilterQuery(filterCategories)

    data class Search(
        val query: String,
        override val filterCategories: List<FilterCategory> = listOf()
    ) : FilterQuery(filterCategories)
}
