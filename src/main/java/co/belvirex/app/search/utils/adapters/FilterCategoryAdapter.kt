/*
 * Lists filter categories through FilterCategoryViewHolder and gives each holder the view model so
 * the holder handles its own taps. updateCategories swaps matching entries in place and refreshes
 * only those rows.
 */
package co.belvirex.app.search.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.modules.filters.FilterViewModel
import co.belvirex.app.search.utils.viewholders.FilterCategoryViewHolder

internal class FilterCategoryAdapter(
    var filterCategories: ArrayList<FilterCategory>,
    private val viewModel: FilterViewModel
    ) : RecyclerView.Adapter<FilterCategoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterCategoryViewHolder {
        return FilterCategoryViewHolder(parent)
    }

    override fun getItemCount() = filterCategories.size

    override fun onBindViewHolder(viewHolder: FilterCategoryViewHolder, position: Int) {
        viewHolder.setupView(filterCategories[position], viewModel)
    }

    /**
     * indexOf relies on FilterCategory.equals to find the entry to replace. Categories with no
     * equal entry are skipped, and the list never grows or shrinks. Example: with rows [A, B] and
     * an update of [A'], where A' equals A, only row 0 is rebound.
     */
    fun updateCategories(categories: List<FilterCategory>) {
        categories.forEach {
            val index = filterCategories.indexOf(it)
            if (index != -1) {
                filterCategories[index] = it
                notifyItemChanged(index)
            }
        }
    }
}
