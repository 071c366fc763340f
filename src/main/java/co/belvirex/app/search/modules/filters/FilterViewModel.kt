/*
 * Tracks the selection state of a collection's filter dialog. init marks each filter as selected
 * if it matches a previously selected one, then posts the full category list. Clicks and clearing
 * change the Filter objects in place and post only the affected categories on
 * updateCategoriesLiveData. applyFilters reads the current category list, so it depends on init's
 * posted value having been set.
 */
package co.belvirex.app.search.modules.filters

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.utils.pokos.FilterDialogData

class FilterViewModel : ViewModel() {
    val filterCategoriesLiveData = MutableLiveData<List<FilterCategory>>()
    val updateCategoriesLiveData = MutableLiveData<List<FilterCategory>>()

    fun init(filterDialogData: FilterDialogData.Collection) {
        setPreviousSelectedFilters(filterDialogData.filterCategories, filterDialogData.selectedFilters)
        filterCategoriesLiveData.postValue(filterDialogData.filterCategories)
    }

    fun onFilterClick(filter: Filter) {
        filter.isSelected = !filter.isSelected
        // Only the first category containing the filter is posted; if none matches, the flag is
        // still flipped but nothing is posted.
        val categoryWithFilter = filterCategoriesLiveData.value?.find { it.filters.contains(filter) }
        categoryWithFilter?.let {
            updateCategoriesLiveData.postValue(listOf(categoryWithFilter))
        }
    }

    //Loops through each category to create the queries from its selected filters and sends them back
    fun applyFilters(filterDialogData: FilterDialogData.Collection, callBack: (FilterQuery) -> Unit) {
        // Categories with no filters are dropped, and each copy keeps only its selected filters,
        // so a category can pass with an empty list; with no value yet, the callback is never
        // called.
        val appliedFilterCategories = filterCategoriesLiveData.value
            ?.filter { it.filters.isNotEmpty() }
            ?.map { category ->
                category.copy().apply {
                    filters = category.filters.filter { it.isSelected }
                }
            } ?: return

        callBack(FilterQuery.Collection(filterDialogData.collection, appliedFilterCategories))
    }

    fun clearFilters() {
        filterCategoriesLiveData.value?.let { categories ->
            val updatedCategories = categories.filter { category ->
                val selectedFilters = category.filters.filter { it.isSelected }.onEach { it.isSelected = false }
                // A category is reported only if it had a selected filter, after all of them are
                // deselected.
                selectedFilters.isNotEmpty()
            }

            if (updatedCategories.isNotEmpty()) {
                updateCategoriesLiveData.postValue(updatedCategories)
            }
        }
    }

    private fun setPreviousSelectedFilters(filterCategories: List<FilterCategory>, selectedFilters: List<Filter>) {
        val filters = mutableListOf<Filter>()
        filterCategories.forEach { category -> filters.addAll(category.filters) }
        filters.forEach { filter ->
            val indexOfFilter = selectedFilters.indexOfFirst {
                // Matching compares title, image and tag rather than the object itself, so a
                // different Filter instance with the same three values still counts as selected.
                it.title == filter.title && it.image == filter.image && it.tag == filter.tag
            }
            filter.isSelected = indexOfFilter !=  -1
        }
    }
}
