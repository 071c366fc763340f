/*
 * Wraps an AlertDialog that lists filter categories in a RecyclerView backed by a FilterViewModel
 * scoped to the host activity. Building the dialog also registers the observers, which reads the
 * view model for the first time and initialises it with the dialog data. A full category list
 * rebuilds the adapter, and later updates patch the existing adapter. Apply passes the view
 * model's state to the applyFilters callback, and Clear resets the filters while the dialog stays
 * open.
 */
package co.belvirex.app.search.modules.filters

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.FilterLayoutBinding
import co.belvirex.app.search.utils.adapters.CollectionFilterCategoryAdapter
import co.belvirex.app.search.utils.pokos.FilterDialogData
import co.belvirex.commonandroid.setupObserver
import co.belvirex.app.R as BaseR

class FilterDialog(
    private val context: AppCompatActivity,
    private val applyFilters: (FilterQuery) -> Unit,
    private val filterDialogData: FilterDialogData.Collection
) {

    private val binding: FilterLayoutBinding = FilterLayoutBinding.inflate(context.layoutInflater)
    private val dialog: AlertDialog

    private var adapter: CollectionFilterCategoryAdapter? = null

    /**
     * Scoped to the activity, so FilterDialog instances in the same activity share one view model,
     * and each instance calls init on it again the first time it reads it.
     */
    private val viewModel: FilterViewModel by lazy {
        ViewModelProvider(context).get(FilterViewModel::class.java).apply {
            init(filterDialogData)
        }
    }

    init {

        dialog = AlertDialog.Builder(context)
            .setTitle(context.getString(BaseR.string.collection_filter).toUpperCase())
            .setView(binding.root)
            .setPositiveButton(BaseR.string.common_apply) { _, _ ->
                viewModel.applyFilters(
                    filterDialogData,
                    applyFilters
                )
            }
            .setNegativeButton(android.R.string.cancel, null)
            .setNeutralButton(BaseR.string.collection_clear, null)
            .create()

        // The neutral listener is replaced once the dialog is shown, so pressing Clear no longer
        // dismisses the dialog, as the builder's default handling would.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                .setOnClickListener {
                    viewModel.clearFilters()
                }
        }

        dialog.window?.setBackgroundDrawableResource(R.drawable.white_corner_bg)

        setupObservers(context)
    }

    fun show() {
        dialog.show()
    }

    private fun setupObservers(context: AppCompatActivity) {
        // Reading viewModel here runs the lazy init, so the view model is set up while the dialog
        // is being built.
        context.setupObserver(viewModel.filterCategoriesLiveData to ::filterCategoriesObserver)
        context.setupObserver(viewModel.updateCategoriesLiveData to ::updateCategoriesObserver)
    }

    private fun filterCategoriesObserver(updatedCategories: List<FilterCategory>) {
        // Each full list creates a new adapter over a copied ArrayList, leaving the list held by
        // the LiveData untouched.
        adapter = CollectionFilterCategoryAdapter(ArrayList(updatedCategories), viewModel)
        binding.recyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    private fun updateCategoriesObserver(updatedCategories: List<FilterCategory>) {
        // If an update arrives before any full list, adapter is still null and the update is
        // dropped.
        adapter?.updateCategories(updatedCategories)
    }
}
