/*
 * Holds the row views of three filter lists: the collection filter dialog, a chip list and the
 * search filters. Each holder inflates its layout in the constructor, binds it with view binding
 * and fills it in setupView on each bind. The chip holders share showFilter. Each category holder
 * puts its filters in an inner RecyclerView through a nested adapter. The search category holder
 * keeps its open or closed state on that adapter, not on itself.
 */
package co.belvirex.app.search.utils.viewholders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.ViewHolderCollectionFilterBinding
import co.belvirex.app.search.databinding.ViewHolderCollectionFilterCategoryBinding
import co.belvirex.app.search.databinding.ViewHolderFilterBinding
import co.belvirex.app.search.databinding.ViewHolderFilterCategoryBinding
import co.belvirex.app.search.databinding.ViewHolderSearchFilterBinding
import co.belvirex.app.search.databinding.ViewHolderSearchFilterCategoryBinding
import co.belvirex.app.search.modules.filters.FilterViewModel
import co.belvirex.app.search.utils.adapters.CollectionFilterAdapter
import co.belvirex.app.search.utils.adapters.FilterAdapter
import co.belvirex.app.search.utils.adapters.SearchFilterAdapter
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import com.google.android.material.card.MaterialCardView

/** A filter chip: its title, outlined thicker while selected. */
private fun MaterialCardView.showFilter(title: android.widget.TextView, filter: Filter) {
    title.text = filter.title
    // Checked state and stroke width are both set from isSelected on every call, so a recycled
    // card does not keep the look of the filter it showed before.
    isChecked = filter.isSelected
    // Stroke width is in pixels: 4 when selected, 1 otherwise.
    strokeWidth = if (filter.isSelected) 4 else 1
}

/** A filter of the collection filter dialog. */
class CollectionFilterViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.view_holder_collection_filter)) {
    /**
     * Binds the view inflated in the superclass constructor call, so itemView already holds the
     * filter layout.
     */
    private val binding = ViewHolderCollectionFilterBinding.bind(itemView)

    fun setupView(filter: Filter) = binding.cardView.showFilter(binding.filterTitle, filter)
}

/** A category of the collection filter dialog, with its filters. */
class CollectionFilterCategoryViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.view_holder_collection_filter_category)) {
    private val binding = ViewHolderCollectionFilterCategoryBinding.bind(itemView)

    fun setupView(category: FilterCategory, viewModel: FilterViewModel) {
        binding.categoryTitle.text = category.title
        // Each bind sets a new adapter over this category's filters and passes the view model
        // along to it.
        binding.recyclerView.adapter = CollectionFilterAdapter(category.filters, viewModel)
    }
}

/** A filter chip. */
class FilterViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.view_holder_filter)) {
    private val binding = ViewHolderFilterBinding.bind(itemView)

    fun setupView(filter: Filter) = binding.cardView.showFilter(binding.filterTitle, filter)
}

/** A filter category with its chips. */
class FilterCategoryViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.view_holder_filter_category)) {
    private val binding = ViewHolderFilterCategoryBinding.bind(itemView)

    fun setupView(category: FilterCategory, viewModel: FilterViewModel) {
        binding.categoryTitle.text = category.title
        binding.recyclerView.adapter = FilterAdapter(category.filters, viewModel)
    }
}

/** A search filter row: name, product count and a check box. */
class SearchFilterViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.view_holder_search_filter)) {
    private val binding = ViewHolderSearchFilterBinding.bind(itemView)

    fun setupView(filter: Filter) {
        binding.name.text = filter.title
        // A count of 12 shows as "(12)"; no count leaves the text empty.
        binding.amount.text = filter.amount?.let { "($it)" }.orEmpty()
        binding.selected.setVisible(filter.isSelected)
    }
}

/** A search filter category: a bar that opens and closes its list of filters. */
class SearchFilterCategoryViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.view_holder_search_filter_category)) {
    private val binding = ViewHolderSearchFilterCategoryBinding.bind(itemView)

    fun setupView(adapter: SearchFilterAdapter) {
        val category = adapter.filterCategory
        binding.name.text = category.title
        // Shows the number of selected filters, for example "3"; with none selected the text stays
        // empty rather than showing 0.
        binding.amount.text = category.filters.count { it.isSelected }.takeIf { it > 0 }?.toString().orEmpty()
        binding.recyclerView.adapter = adapter
        // The expanded state lives on the adapter, so a recycled holder shows the state of the
        // category now bound, not the one it showed before.
        showExpanded(adapter.isCategoryExpanded)
        binding.barButton.setSafeOnClickListener {
            // Flips the adapter's flag first and then redraws from it, so the state stays with the
            // category if the row is rebound.
            adapter.isCategoryExpanded = !adapter.isCategoryExpanded
            showExpanded(adapter.isCategoryExpanded)
        }
    }

    private fun showExpanded(expanded: Boolean) {
        binding.recyclerView.setVisible(expanded)
        // The arrow turns half a turn while the list is open.
        binding.arrowImageView.rotation = if (expanded) 180f else 0f
    }
}
