/*
 * Loads the collections for a list screen and publishes them, with loading and search-feature
 * flags, through LiveData. fetchCollections runs in viewModelScope, posts loading true, then takes
 * one of two paths. When the app settings carry navigation items, it fetches only those
 * collections and pairs each with its item; otherwise it fetches every collection with no item. A
 * success replaces the list state and posts loading false, while any Exception instead posts
 * loading false and logs the error.
 */
package co.belvirex.app.collectionlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.collectionlist.pokos.CollectionListState
import co.belvirex.app.models.settings.NavigationItem
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.dataSources.barcodescanner.BarcodeScannerDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.collections.CollectionsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger

import kotlinx.coroutines.launch

class CollectionListViewModel(
    private val shopifyCollectionsDataSource: CollectionsDataSourceInterface = ShopifyCollectionsDataSource,
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val logger: LogInterface = Logger,
    belvirexBaseApplication: BelvirexBaseApplication = BelvirexBaseApplication.instance,
) : ViewModel() {
    var collectionListStateLiveData = MutableLiveData<CollectionListState>()
    var loadingLiveData = MutableLiveData<Boolean>()

    private val photoSearchRepository: PhotoSearchRepositoryInterface =
        belvirexBaseApplication.searchFeature.photoSearchRepository
    private val barcodeScannerDataSource: BarcodeScannerDataSourceInterface =
        belvirexBaseApplication.searchFeature.barcodeScannerDataSource

    private val appSettings: Settings? get() = belvirexConfiguration.settings
    /**
     * Null settings give an empty list, which sends fetchCollections down the all-collections
     * path; each access re-reads the configuration.
     */
    private val navigationItems: List<NavigationItem> get() = appSettings?.navigationItems ?: listOf()

    fun fetchCollections() {
        viewModelScope.launch {
            try {
                loadingLiveData.postValue(true)
                val collectionsWithProducts = if (navigationItems.isNotEmpty()) {
                    loadCollectionsFromNavigationItems()
                } else {
                    loadAllCollections()
                }
                onCollectionsLoaded(collectionsWithProducts)
            } catch (e: Exception) {
                onFailure(e)
            }
        }
    }

    /**
     * Returns one item per navigation item, in navigation order, with a null collection where
     * nothing matched; e.g. ids 5 and 9 with only collection 9 returned give (null, item 5),
     * (collection 9, item 9).
     */
    private suspend fun loadCollectionsFromNavigationItems(): List<CollectionItem> {
        val navigationIds = navigationItems.map { it.itemId }
        val shopifyCollections = shopifyCollectionsDataSource.getCollectionsWithProducts(navigationIds).orEmpty()
        // Collections keyed by raw id so they can be matched to the navigation items in order
        val collectionMap = shopifyCollections.associateBy { RawIdHelper.rawId(it) }

        // Matching compares the raw id string with itemId.toString(); if two collections share a
        // raw id, associateBy keeps the last.
        return navigationItems.map { CollectionItem(collectionMap[it.itemId.toString()], it) }
    }

    private suspend fun loadAllCollections(): List<CollectionItem> {
        // A null result becomes an empty list, so the state is still published with no items.
        return shopifyCollectionsDataSource.getAllCollectionsWithProducts().orEmpty().map { CollectionItem(it, null) }
    }

    private fun onCollectionsLoaded(collectionItems: List<CollectionItem>) {
        // Set with value, not postValue, which depends on viewModelScope running this on the main
        // thread; both feature flags are read once here.
        collectionListStateLiveData.value = CollectionListState(
            collectionItems = collectionItems,
            isBarcodeEnabled = barcodeScannerDataSource.isEnabled(),
            isPhotoSearchEnabled = photoSearchRepository.isEnabled(),
        )

        loadingLiveData.postValue(false)
    }

    private fun onFailure(error: Exception) {
        loadingLiveData.postValue(false)
        logger.logError(Logger.getTAG(this), error.message, error)
    }
}
