/*
 * Holds the filter dialog's state: the apply callback, the latest dialog data, and two LiveData
 * streams, one for the full category list and one for categories that changed. Selection is stored
 * by changing isSelected on the shared Filter objects, so the adapter and these methods read the
 * same instances. The expected order is init, then updateFilterCategories, then clicks, clear or
 * apply. Without init, apply does nothing.
 */
package co.belvirex.app.search.modules.filters

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.utils.pokos.FilterDialogData

class FilterDialogBottomSheetViewModel : ViewModel() {
    private var applyFilterCallback: ((filterQuery: FilterQuery) -> Unit)? = null
    /**
     * Kept only to supply the search query when the filters are applied.
     */
    private var filterDialogData: FilterDialogData.Search? = null

    val filterCategoriesLiveData = MutableLiveData<List<FilterCategory>>()

    val updateCategoriesLiveData = MutableLiveData<List<FilterCategory>>()

    fun init(applyFilterCallback: (filterQuery: FilterQuery) -> Unit) {
        this.applyFilterCallback = applyFilterCallback
    }

    fun updateFilterCategories(filterDialogData: FilterDialogData.Search) {
        this.filterDialogData = filterDialogData
        setPreviousSelectedFilters(
            filterDialogData.filterCategories,
            filterDialogData.selectedFilters
        )
        // postValue updates the value asynchronously, so onFilterClick and applyFilters see the
        // list only after it has been delivered.
        filterCategoriesLiveData.postValue(filterDialogData.filterCategories)
    }

    fun onFilterClick(category: String, filter: Filter) {
        filter.isSelected = !filter.isSelected
        val categories = filterCategoriesLiveData.value

        // The clicked filter is matched by equality inside the category with that title. A click
        // in one category therefore posts just that category.
        val clickedCategory = categories?.find {
            it.title == category && it.filters.contains(filter)
        }

        if (clickedCategory != null) {
            updateCategoriesLiveData.postValue(listOf(clickedCategory))
        }
    }

    // A filter counts as previously selected when title, image and tag all match.
    private fun setPreviousSelectedFilters(
        filterCategories: List<FilterCategory>,
        selectedFilters: List<Filter>
    ) {
        // Every filter is recomputed, so flags left over from an earlier session are cleared when
        // they do not match.
        val filters = filterCategories.flatMap { it.filters }

        filters.forEach { filter ->
            filter.isSelected = selectedFilters.any {
                it.title == filter.title &&
                        it.image == filter.image &&
                        it.tag == filter.tag
            }
        }
    }

    /**
     * Categories with no filters are dropped, and the others keep only their selected filters. A
     * category with nothing selected stays in the list with an empty filter list. For example, A
     * (2 filters, 1 selected) and B (0 filters) become just A with 1 filter. A null query is sent
     * as an empty string.
     */
    fun applyFilters() {
        val categories = filterCategoriesLiveData.value
            ?.filter { it.filters.isNotEmpty() }?.map { category ->
                category.copy(
                    filters = category.filters.filter { it.isSelected }
                )
            }

        categories?.let {
            applyFilterCallback?.invoke(
                FilterQuery.Search(
                    filterDialogData?.query.orEmpty(),
                    it
                )
            )
        }
    }

    // Deselects every filter and reports only the categories that had a selection.
    fun clearFilters() {
        val updatedCategories =
            filterCategoriesLiveData.value?.filter { category ->
                category.filters.fold(false) { acc, filter ->
                    val wasSelected = filter.isSelected

                    if (wasSelected) {
                        filter.isSelected = false
                    }

                    acc || wasSelected
                }
            }

        // Nothing is posted when no filter was selected.
        if (updatedCategories?.isNotEmpty() == true) {
            updateCategoriesLiveData.postValue(updatedCategories)
        }
    }
}
