/*
 * Shows a fixed list of filters in a RecyclerView, binding each row through
 * CollectionFilterViewHolder and passing row taps to FilterViewModel.onFilterClick.
 */
package co.belvirex.app.search.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.search.modules.filters.FilterViewModel
import co.belvirex.app.search.utils.viewholders.CollectionFilterViewHolder
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

internal class CollectionFilterAdapter(private val filters: List<Filter>, private val viewModel: FilterViewModel) :
    RecyclerView.Adapter<CollectionFilterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionFilterViewHolder {
        return CollectionFilterViewHolder(parent)
    }

    /**
     * The adapter has no way to change its filter list, so showing different filters needs a new
     * adapter.
     */
    override fun getItemCount() = filters.size

    override fun onBindViewHolder(viewHolder: CollectionFilterViewHolder, position: Int) {
        val filter = filters[position]
        viewHolder.setupView(filter)

        // The listener is set again on every bind because a recycled holder still carries the
        // listener for the filter it showed before.
        viewHolder.itemView.setSafeOnClickListener {
            viewModel.onFilterClick(filter)
        }
    }
}
