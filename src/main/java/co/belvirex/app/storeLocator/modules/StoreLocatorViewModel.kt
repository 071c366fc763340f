/*
 * Holds the store locator's state for its pages and host screen. updateStores records the view
 * mode and loads the repository's stores when none are loaded yet. In pickup mode it keeps only
 * stores with a pickup availability, then publishes favourite, selection and the hours flag before
 * the list. onSearchChanged filters that same availableStores again without reloading, so a search
 * made before updateStores finishes yields an empty list. Selection, favourite and store-hours
 * taps update the repository or fire one-time events the host observes.
 */
package co.belvirex.app.storeLocator.modules

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.storeLocator.models.StoresViewMode
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepositoryInterface
import kotlinx.coroutines.launch

/**
 * The store locator's state, shared by its list and map pages: the stores shown (all of them, or
 * those offering pickup when a pickup store is chosen), the search, the selected and favourite
 * stores.
 */
class StoreLocatorViewModel(
    private val storeLocatorRepository: StoreLocatorRepositoryInterface = StoreLocatorRepository,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository
) : ViewModel() {

    val progressLiveData = MutableLiveData<Boolean>()
    val finishStoreLocatorLiveEvent = SingleLiveEvent<Boolean>()
    val userErrorLiveEvent = SingleLiveEvent<String>()
    val startStoreHoursWebViewLiveEvent = SingleLiveEvent<String>()
    val storesLiveData = MutableLiveData<List<StoreLocation>?>()
    val selectedStoreLiveData = MutableLiveData<StoreLocation>()
    val favoritedStoreLiveData = MutableLiveData<StoreLocation?>()
    val showStoreHoursLiveData = MutableLiveData<Boolean>()

    val markerResId: Int = R.drawable.ic_store_marker

    /**
     * Null until updateStores runs; any value other than SELECT_PICKUP_STORE makes a tap only mark
     * the store.
     */
    private var storesViewMode: StoresViewMode? = null
    private var availableStores: List<StoreLocation> = emptyList()
    private var searchText: String = ""

    /**
     * Shows the stores for [viewMode]; the store list is read again from the settings when it is
     * still empty.
     */
    fun updateStores(viewMode: StoresViewMode?) {
        storesViewMode = viewMode
        progressLiveData.value = true
        viewModelScope.launch {
            // init runs only while the repository holds no stores, so later calls reuse the stores
            // already loaded.
            if (storeLocatorRepository.stores.isEmpty()) storeLocatorRepository.init()
            val stores = storeLocatorRepository.stores
            availableStores = if (viewMode == StoresViewMode.SELECT_PICKUP_STORE) {
                stores.filter { it.pickupAvailability != null }
            } else {
                stores
            }
            showStoreHoursLiveData.value = viewMode != StoresViewMode.SELECT_PICKUP_STORE
            favoritedStoreLiveData.value = storeLocatorRepository.favoritedStore
            // Only a stored selection is pushed; with none, selectedStoreLiveData keeps whatever
            // value it already had.
            storeLocatorRepository.selectedStore?.let { selectedStoreLiveData.value = it }
            showStores()
            progressLiveData.value = false
        }
    }

    fun onSearchChanged(text: String) {
        // Trimmed so that, for example, a search of two spaces counts as empty and shows every
        // available store.
        searchText = text.trim()
        showStores()
    }

    /**
     * Choosing a pickup store keeps it as the order's pickup store and ends the store locator;
     * browsing only marks it.
     */
    fun updateSelectedStore(storeLocation: StoreLocation) {
        selectedStoreLiveData.value = storeLocation
        if (storesViewMode == StoresViewMode.SELECT_PICKUP_STORE) {
            storeLocatorRepository.updateSelectedStore(storeLocation)
            finishStoreLocatorLiveEvent.value = true
        }
    }

    /**
     * The repository is updated before the LiveData, and a null store clears the favourite in
     * both.
     */
    fun updateFavoritedStore(storeLocation: StoreLocation?) {
        storeLocatorRepository.updateFavoritedStore(storeLocation)
        favoritedStoreLiveData.value = storeLocation
    }

    fun onStoreHoursClicked(storeLocation: StoreLocation) {
        val url = storeLocation.storeHoursUrl
        // A null or blank URL reports the no-hours message instead of opening a web view.
        if (url.isNullOrBlank()) {
            userErrorLiveEvent.value = resourceRepository.getString(R.string.store_locator_no_store_hours)
        } else {
            startStoreHoursWebViewLiveEvent.value = url
        }
    }

    private fun showStores() {
        storesLiveData.value = if (searchText.isEmpty()) availableStores else availableStores.filter { it.matches(searchText) }
    }
}
