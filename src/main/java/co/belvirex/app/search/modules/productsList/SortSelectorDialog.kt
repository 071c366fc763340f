/*
 * A bottom sheet that lets the user pick a sort option. The choice stays local until apply sends
 * its index and option to the list screen's view model and closes the sheet. Options come from the
 * constructor or, after the system recreates the sheet, from the view model. An index already
 * stored in the view model is selected again when the sheet opens.
 */
package co.belvirex.app.search.modules.productsList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.modules.base.BaseBottomSheetDialogFragment
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.SortBottomSheetLayoutBinding
import co.belvirex.app.search.utils.adapters.SortSearchAdapter
import co.belvirex.datamodel.models.sort.BaseSortOption

class SortSelectorDialog(items: List<BaseSortOption>? = null): BaseBottomSheetDialogFragment<SortBottomSheetLayoutBinding>() {

    /**
     * Looked up from the hosting activity, so the selection reaches the list screen's shared
     * view model, not one scoped to this dialog.
     */
    private val viewModel: ProductsListViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ProductsListViewModel::class.java)
    }

    // Recreated by the system (no arguments), the dialog shows the list screen's options again.
    private val items: List<BaseSortOption> by lazy { items ?: viewModel.sortOptionsLiveData.value.orEmpty() }

    /**
     * Stays in step with selectedSortOption; both start at the first option, index 0.
     */
    private var selectedIndex: Int = 0
    /**
     * The first option once the view is set up; a dialog with no options closes instead.
     */
    private lateinit var selectedSortOption: BaseSortOption
    /**
     * Null if the fragment has no context during setup, and then the list shows nothing.
     */
    private var sortSelectorAdapter: SortSearchAdapter? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = SortBottomSheetLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Apply setup
        setupView()
    }

    private fun setupView() {
        // dismiss returns Unit, so an empty list closes the sheet and skips the rest of setup.
        selectedSortOption = items.firstOrNull() ?: return dismiss()
        sortSelectorAdapter = context?.let { SortSearchAdapter(it, ::onSortClick, items) }
        binding.sortListView.adapter = sortSelectorAdapter
        // With 3 options, a stored index of 1 selects the second option, while a stored 5 is
        // ignored and index 0 stays selected.
        viewModel.selectedSortIndexLiveData.value?.takeIf { it in items.indices }?.let { onSortClick(it, items[it]) }

        binding.closeDialogImageView.setOnClickListener {
            dismiss()
        }

        binding.applyButton.setOnClickListener {
            // Taps in the list only change the local selection; nothing reaches the view model
            // until this button is pressed.
            applySelectedSortOption(selectedIndex, selectedSortOption)
        }

        // Rounds the sheet's top corners when its container is a FrameLayout; otherwise the
        // background is left unchanged.
        val layout = this.view?.parent as? FrameLayout
        layout?.setBackgroundResource(R.drawable.top_corners_rounded_bg)
    }

    private fun onSortClick(index: Int, sortOption: BaseSortOption) {
        selectedIndex = index
        selectedSortOption = sortOption
        sortSelectorAdapter?.selectedIndex = index
    }

    private fun applySelectedSortOption(index: Int, sortOption: BaseSortOption) {
        viewModel.sortItemSelected(index, sortOption)
        dismiss()
    }

    companion object {
        const val TAG = "SortSelectorDialog"
    }
}
