/*
 * Shows a fixed list of filters, binding each row through FilterViewHolder and sending row taps to
 * FilterViewModel.onFilterClick.
 */
package co.belvirex.app.search.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.search.modules.filters.FilterViewModel
import co.belvirex.app.search.utils.viewholders.FilterViewHolder
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

internal class FilterAdapter(private val filters: List<Filter>, private val viewModel: FilterViewModel) :
    RecyclerView.Adapter<FilterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        return FilterViewHolder(parent)
    }

    /**
     * The list is never replaced here, so the row count stays the same for the adapter's life.
     */
    override fun getItemCount() = filters.size

    override fun onBindViewHolder(viewHolder: FilterViewHolder, position: Int) {
        val filter = filters[position]
        viewHolder.setupView(filter)

        // The listener is reset on each bind so that a recycled row reports its current filter,
        // not the one it held before.
        viewHolder.itemView.setSafeOnClickListener {
            viewModel.onFilterClick(filter)
        }
    }
}
