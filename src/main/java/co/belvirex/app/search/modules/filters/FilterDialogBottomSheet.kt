/*
 * Shows search filter categories in a full-height bottom sheet and hands the chosen filters back
 * through the constructor callback. onViewCreated sets up the sheet, registers observers, then
 * passes the callback to the fragment-scoped ViewModel. Because updateFilterCategories reads
 * binding, callers must invoke it only after the view exists. The ViewModel then posts the full
 * list, which builds a new adapter. Filter clicks and Clear send back only the changed categories,
 * and Apply shows a progress indicator while the ViewModel runs the callback.
 */
package co.belvirex.app.search.modules.filters

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.modules.base.BaseBottomSheetDialogFragment
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.FilterDialogBottomSheetBinding
import co.belvirex.app.search.utils.adapters.SearchFilterCategoryAdapter
import co.belvirex.app.search.utils.pokos.FilterDialogData
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior

class FilterDialogBottomSheet(
    private val applyFilters: ((filterQuery: FilterQuery) -> Unit)? = null
) : BaseBottomSheetDialogFragment<FilterDialogBottomSheetBinding>() {

    /**
     * Scoped to this fragment and created lazily, so the first access comes from onViewCreated or
     * updateFilterCategories.
     */
    private val viewModel: FilterDialogBottomSheetViewModel by lazy {
        ViewModelProvider(this).get(FilterDialogBottomSheetViewModel::class.java)
    }

    /**
     * Stays null until the first full list arrives, so partial updates sent before that are
     * dropped by the safe call.
     */
    private var adapter: SearchFilterCategoryAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FilterDialogBottomSheetBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated by the system (no arguments), the sheet has no callback: it closes, and the
        // filters button opens it again.
        val applyFilters = applyFilters ?: return dismiss()

        setupView()
        registerObservers()
        // Observers are registered first, so the callback only takes effect once the sheet can
        // react to updates.
        viewModel.init(applyFilters)
    }

    private fun registerObservers() {
        setupObserver(viewModel.filterCategoriesLiveData to ::filterCategoriesObserver)
        setupObserver(viewModel.updateCategoriesLiveData to ::updateCategoriesObserver)
    }

    private fun filterCategoriesObserver(categories: List<FilterCategory>?) {
        // A new adapter is built for every full list; a null list gives an empty adapter, and each
        // filter click goes to the ViewModel.
        adapter = SearchFilterCategoryAdapter(categories ?: emptyList(), viewModel::onFilterClick)
        binding.filterOptions.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    private fun updateCategoriesObserver(categories: List<FilterCategory>) {
        // Receives only the categories whose selection changed, such as the single clicked
        // category or the categories Clear reset.
        adapter?.updateCategories(categories)
    }

    private fun setupView() {

        (view?.parent as? FrameLayout)?.run {
            setBackgroundResource(R.drawable.top_corners_rounded_bg)

            layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT

            BottomSheetBehavior.from(this).state = BottomSheetBehavior.STATE_EXPANDED
        }

        binding.closeButton.setSafeOnClickListener {
            dismiss()
        }
    }

    /**
     * Each call resets the apply button's label and hides the progress indicator, so a sheet
     * reused after an earlier apply shows the normal button again.
     */
    fun updateFilterCategories(filterDialogData: FilterDialogData.Search) {
        viewModel.updateFilterCategories(filterDialogData)

        with(binding) {
            clearButton.apply {
                // Sets the underline bit on the existing flags; calling this again keeps it set.
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG

                setSafeOnClickListener {
                    viewModel.clearFilters()
                }
            }

            applyButton.setText(co.belvirex.app.R.string.common_apply)
            progressIndicator.setVisible(false)

            applyButton.setSafeOnClickListener {
                // The label stays empty and the indicator stays visible until the next
                // updateFilterCategories call resets them.
                applyButton.setText("")
                progressIndicator.setVisible(true)
                viewModel.applyFilters()
            }
        }
    }
}
