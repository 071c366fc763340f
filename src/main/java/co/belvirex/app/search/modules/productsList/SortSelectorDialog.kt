package co.belvirex.app.search.modules.productsList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.modules.base.BaseBottomSheetDialogFragment
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.SortBottomSheetLayoutBinding
import co.belvirex.app.search.utils.adapters.SortSearchAdapter
import co.belvirex.datamodel.models.sort.BaseSortOption

class SortSelectorDialog( context: AppCompatActivity, private val items: List<BaseSortOption>): BaseBottomSheetDialogFragment<SortBottomSheetLayoutBinding>() {

    /**
     * Looked up from the activity passed in, so the selection reaches the list screen's shared
     * view model, not one scoped to this dialog.
     */
    private val viewModel: ProductsListViewModel by lazy {
        ViewModelProvider(context).get(ProductsListViewModel::class.java)
    }

    private var selectedIndex: Int = 0
    /**
     * first() throws on an empty list, so the dialog must be given at least one sort option.
     */
    private var selectedSortOption: BaseSortOption = items.first()
    private var sortSelectorAdapter: SortSearchAdapter? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = SortBottomSheetLayoutBinding.inflate(inflater, container, false)
        val view = binding.root
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Apply setup
        setupView()
    }

    private fun setupView() {
        // If the fragment has no context yet the adapter stays null and the list shows nothing.
        sortSelectorAdapter = context?.let { SortSearchAdapter(it, ::onSortClick, items) }
        binding.sortListView.adapter = sortSelectorAdapter
        viewModel.selectedSortIndexLiveData.value?.takeIf { it in items.indices }?.let { onSortClick(it, items[it]) }

        binding.closeDialogImageView.setOnClickListener {
            dismiss()
        }

        // Without a click, index 0 and the first option are applied.
        binding.applyButton.setOnClickListener {
            applySelectedSortOption(selectedIndex, selectedSortOption)
        }

        // The bottom sheet container is the parent of this view; the cast is tried so a different
        // container type is skipped without crashing.
        val layout = this.view?.parent as? FrameLayout
        layout?.setBackgroundResource(R.drawable.top_corners_rounded_bg)
    }

    /**
     * Only records the choice and updates the highlight; nothing reaches the view model until
     * Apply is pressed.
     */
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
