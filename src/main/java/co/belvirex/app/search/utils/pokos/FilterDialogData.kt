/*
 * Holds what a filter dialog opens with: the filters already selected and the categories on offer,
 * tagged by whether it serves a collection or a search query.
 */
package co.belvirex.app.search.utils.pokos

import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.datamodel.models.commerce.BelvirexCollection

/**
 * Sealed, so a when over it must cover both Collection and Search.
 */
sealed class FilterDialogData(
    open val selectedFilters: List<Filter>,
    open val filterCategories: List<FilterCategory>
) {
    data class Collection(
        val collection: BelvirexCollection,
        override val selectedFilters: List<Filter>,
        override val filterCategories: List<FilterCategory>
    ) : FilterDialogData(selectedFilters, filterCategories)

    data class Search(
        val query: String,
        override val selectedFilters: List<Filter>,
        override val filterCategories: List<FilterCategory>
    ) : FilterDialogData(selectedFilters, filterCategories)
}
