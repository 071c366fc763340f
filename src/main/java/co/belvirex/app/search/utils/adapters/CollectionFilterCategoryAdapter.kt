/*
 * Lists filter categories through CollectionFilterCategoryViewHolder and hands each holder the
 * view model so the holder can wire its own interactions. updateCategories replaces matching
 * entries in place and refreshes only those rows.
 */
package co.belvirex.app.search.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.modules.filters.FilterViewModel
import co.belvirex.app.search.utils.viewholders.CollectionFilterCategoryViewHolder

internal class CollectionFilterCategoryAdapter(
    var filterCategories: ArrayList<FilterCategory>,
    private val viewModel: FilterViewModel
    ) : RecyclerView.Adapter<CollectionFilterCategoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionFilterCategoryViewHolder {
        return CollectionFilterCategoryViewHolder(parent)
    }

    override fun getItemCount() = filterCategories.size

    override fun onBindViewHolder(viewHolder: CollectionFilterCategoryViewHolder, position: Int) {
        viewHolder.setupView(filterCategories[position], viewModel)
    }

    /**
     * Matching uses indexOf, so FilterCategory.equals decides which entry is replaced. Unmatched
     * categories are dropped, not added, so the size never changes. Example: with rows [A, B] and
     * an update of [B', C], where B' equals B, row 1 becomes B' and C is ignored.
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
