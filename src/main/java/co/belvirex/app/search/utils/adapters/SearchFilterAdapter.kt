/*
 * Binds one category's filters as rows and reports each tap through onFilterClick, so the owner
 * decides what a tap means.
 */
package co.belvirex.app.search.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.utils.viewholders.SearchFilterViewHolder
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

/** Adapter for the filter options of [FilterCategory].
 * Used by [SearchFilterCategoryAdapter].
 */
class SearchFilterAdapter(
    var filterCategory: FilterCategory,
    var isCategoryExpanded: Boolean = false,
    private val onFilterClick: (filter: Filter) -> Unit,
) :
    RecyclerView.Adapter<SearchFilterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchFilterViewHolder {
        return SearchFilterViewHolder(parent)
    }

    /**
     * The count reads the current filterCategory, so replacing that property changes the rows on
     * the next bind. This adapter does not send itself a change notification when the property is
     * replaced.
     */
    override fun getItemCount() = filterCategory.filters.size

    override fun onBindViewHolder(viewHolder: SearchFilterViewHolder, position: Int) {
        val filter = filterCategory.filters[position]
        viewHolder.setupView(filter)

        // The listener is rebound on each bind so that a recycled holder reports the filter now at
        // this position.
        viewHolder.itemView.setSafeOnClickListener {
            onFilterClick(filter)
        }
    }
}
