/*
 * Loads the collections behind a navigation item's sub-items and publishes them, paired with their
 * sub-items, for the list screen. Setting navigationItem launches the load in viewModelScope. The
 * loading flag is raised before the work and cleared after it, whether the load succeeds or fails.
 * The cart count is passed through from CartRepository and is not owned here.
 */
package co.belvirex.app.collectionlist.subitems

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.collectionlist.pokos.CollectionSubItemsData
import co.belvirex.app.models.settings.NavigationItem
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.Logger
import kotlinx.coroutines.launch

class SubItemsViewModel : ViewModel() {

    /**
     * The load runs on every assignment, even of the same item or null; with null, only the
     * loading flag toggles.
     */
    var navigationItem: NavigationItem? = null
        set(value) {
            field = value
            fetchData()
        }

    // --------------------------------------------------------------------------------------------------
    // | LiveData

    var collectionSubItemsDataLiveData = MutableLiveData<CollectionSubItemsData>()
    var loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Exposes CartRepository's shared LiveData directly, so every observer sees the same cart
     * count.
     */
    val productsCountLiveData = CartRepository.itemsCountLiveData

    // --------------------------------------------------------------------------------------------------
    // | Private

    private fun fetchData() {
        viewModelScope.launch {
            try {
                // postValue applies later on the main thread, while the list data below is set at
                // once with value, which is allowed only because viewModelScope runs on the main
                // thread.
                loadingLiveData.postValue(true)

                val navItem = navigationItem
                val subItems = navItem?.subItems
                if (navItem != null && subItems != null) {

                    // Sub-items without a collection id are left out. For example, ids 5, null and
                    // 9 give the list [5, 9], yet three list entries are still produced below.
                    val collectionIds = mutableListOf<Long>().apply {
                        subItems.forEach { it.collectionId?.let { add(it) } }
                    }

                    val collections = ShopifyCollectionsDataSource.getCollectionsWithProducts(collectionIds)
                    val image = navigationItem?.imageUrl
                    // Matches each sub-item to its collection by raw id, so a skipped id or the
                    // returned order cannot shift them; a sub-item without one keeps a null collection.
                    val collectionMap = collections.associateBy { RawIdHelper.rawId(it) }
                    // The Long id is turned into text to match the raw-id keys, so id 9 looks up
                    // "9".
                    val collectionItems = subItems.map { CollectionItem(collectionMap[it.collectionId.toString()], it) }

                    collectionSubItemsDataLiveData.value = CollectionSubItemsData(image, collectionItems)
                }

                loadingLiveData.postValue(false)
            } catch (e: Exception) {
                // On failure, the flag is cleared and only the message is logged; the previously
                // shown list stays unchanged.
                loadingLiveData.postValue(false)
                Logger.logError(Logger.getTAG(this), e.message)
            }
        }
    }
}
