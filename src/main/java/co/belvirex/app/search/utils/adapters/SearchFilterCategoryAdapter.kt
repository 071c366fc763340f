/*
 * Shows filter categories as rows, each backed by its own nested SearchFilterAdapter created once
 * when this adapter is built. Inner taps are wrapped so the outer callback also receives the
 * category title. updateCategories swaps the category on the matching nested adapter and refreshes
 * that row.
 */
package co.belvirex.app.search.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.utils.viewholders.SearchFilterCategoryViewHolder

/** Adapter for the filter categories.
 */
class SearchFilterCategoryAdapter(
    filterCategories: List<FilterCategory>,
    private val onFilterClick: (category: String, filter: Filter) -> Unit,
) : RecyclerView.Adapter<SearchFilterCategoryViewHolder>() {

    /**
     * The nested adapters are built up front and kept across binds, so their state, such as
     * isCategoryExpanded, survives row recycling. The capacity of 10 is only the initial size of
     * the backing list.
     */
    private val searchFilterAdapters = filterCategories.mapTo(ArrayList(10)) { filterCategory ->
        SearchFilterAdapter(filterCategory = filterCategory) {
            // The title comes from the category captured at construction, not from a category
            // swapped in later by updateCategories.
            onFilterClick(filterCategory.title, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchFilterCategoryViewHolder {
        return SearchFilterCategoryViewHolder(parent)
    }

    override fun getItemCount() = searchFilterAdapters.size

    override fun onBindViewHolder(viewHolder: SearchFilterCategoryViewHolder, position: Int) {
        viewHolder.setupView(adapter = searchFilterAdapters[position])
    }

    fun updateCategories(categories: List<FilterCategory>) {
        categories.forEach { filterCategory ->
            val adapterIndex = searchFilterAdapters.indexOfFirst { it.filterCategory == filterCategory }

            if (adapterIndex != -1) {
                searchFilterAdapters[adapterIndex].filterCategory = filterCategory
                notifyItemChanged(adapterIndex)
            }
        }
    }
}
