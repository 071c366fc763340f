/*
 * Shows the loaded stores as a list and sends taps, favorite changes and store-hours requests back
 * to the view model it shares with the host activity. The stores, selected store, favorited store
 * and store-hours flag from the view model are pushed into a StoreAdapter. An empty state replaces
 * the list when there are no stores. The fragment is the adapter's click listener, so each adapter
 * callback becomes a view-model call.
 */
package co.belvirex.app.storeLocator.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.storeLocator.databinding.FragmentStoreLocatorListBinding
import co.belvirex.app.storeLocator.utils.adapters.StoreAdapter
import co.belvirex.app.storeLocator.utils.listeners.StoreClickListener
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible

class StoreLocatorListFragment : BaseFragmentBinding<FragmentStoreLocatorListBinding>(),
    StoreClickListener {

    /**
     * Read only once, in setupView when the adapter is built, so it must be set before the view is
     * created.
     */
    var showFavorite = false

    private lateinit var viewModel: StoreLocatorViewModel
    private var adapter: StoreAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStoreLocatorListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.let {
            viewModel = ViewModelProvider(it)[StoreLocatorViewModel::class.java]
            setupView()
            setupObservers()
        }
    }

    override fun onDestroyView() {
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun setupView() {
        adapter = StoreAdapter(this, showFavorite, viewModel.markerResId)
        binding.recyclerView.adapter = adapter
    }

    private fun setupObservers() {
        setupObserver(viewModel.storesLiveData to ::storesObserver)
        setupObserver(viewModel.selectedStoreLiveData to ::selectedStoreObserver)
        setupObserver(viewModel.favoritedStoreLiveData to ::favoritedStoreObserver)
        setupObserver(viewModel.showStoreHoursLiveData to ::showStoreHoursObserver)
    }

    private fun storesObserver(stores: List<StoreLocation>?) {
        // A null list is treated as empty: for example, null or an empty list hides the recycler
        // view and shows the empty state, while a list with one store shows the list.
        adapter?.setStores(stores ?: emptyList())
        if (stores.isNullOrEmpty()) {
            binding.recyclerView.gone()
            binding.viewEmptyState.root.visible()
        } else {
            binding.recyclerView.visible()
            binding.viewEmptyState.root.gone()
        }
    }

    private fun selectedStoreObserver(store: StoreLocation) {
        adapter?.setSelectedStore(store)
    }

    private fun favoritedStoreObserver(store: StoreLocation?) {
        adapter?.setFavoritedStore(store)
    }

    private fun showStoreHoursObserver(showStoreHours: Boolean) {
        adapter?.setShowStoreHours(showStoreHours)
    }

    override fun onStoreClicked(storeLocation: StoreLocation) {
        viewModel.updateSelectedStore(storeLocation)
    }

    override fun onStoreFavorited(storeLocation: StoreLocation?) {
        viewModel.updateFavoritedStore(storeLocation)
    }

    override fun onStoreHoursClicked(storeLocation: StoreLocation) {
        viewModel.onStoreHoursClicked(storeLocation)
    }
}
