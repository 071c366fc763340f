/*
 * Drives a product grid that shows either a collection or the results of a search, chosen in
 * onCreate by whether a search query is present. A collection is fetched first, then its filter
 * categories, then the first page of products, while search goes straight to loading products. Raw
 * products build up page by page in one list. Each post rewraps that whole list, marks favorites
 * from the wishlist variant ids and refreshes countdown timers before the screen sees it. Sorting
 * and filtering clear the stored data and start again from the first page, and a synchronized
 * loading counter shared by every fetch drives the progress indicator.
 */
package co.belvirex.app.search.modules.productsList

import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.modules.base.BaseWishlistViewModel
import co.belvirex.app.search.utils.pokos.FilterDialogData
import co.belvirex.app.search.utils.repositories.collection.CollectionRepository
import co.belvirex.app.search.utils.repositories.collection.CollectionRepositoryInterface
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.extensions.shopify.asProductWithVariantList
import co.belvirex.app.utils.extensions.shopify.firstVariant
import co.belvirex.app.utils.extensions.shopify.variantsRawIds
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolder
import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelper
import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelperInterface
import co.belvirex.app.utils.pokos.ProductsListFavoriteSettingsData
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.WishlistException
import co.belvirex.commonandroid.extensions.applicationName
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.pokos.AddToWishlistParameter
import co.belvirex.datamodel.models.pokos.RemoveFromWishlistParameter
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import co.belvirex.utilities.enums.SearchType

import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.WishlistAddType

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * Every dependency has a default, so the screen can build this without injection. filterRepository
 * comes from the collection repository and may be null, in which case filter categories always end
 * up empty. cartRepository is used only to expose the cart item count.
 */
class ProductsListViewModel @Inject constructor(
    private val collectionRepository: CollectionRepositoryInterface = CollectionRepository(
        BelvirexBaseApplication.instance,
        ShopifyCollectionsDataSource
    ),
    private val appConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val logger: LogInterface = Logger,
    private val filterRepository: FilterRepositoryInterface? = collectionRepository.filterRepository,
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val userRepository: UserRepositoryInterface = UserRepository,
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance(),
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
    private val pdpCountdownTimerHelper: PDPCountdownTimerHelperInterface = PDPCountdownTimerHelper(),
    private val getSearchProductsUseCase: GetSearchProductsUseCase = GetSearchProductsUseCase(),
    private val getCollectionProductsUseCase: GetCollectionProductsUseCase = GetCollectionProductsUseCase(collectionRepository),
    private val getCollectionUseCase: GetCollectionUseCase = GetCollectionUseCase(collectionRepository),
    private val getSortOptionsUseCase: GetSortOptionsUseCase = GetSortOptionsUseCase(collectionRepository),
    cartRepository: CartRepositoryInterface = CartRepository
) : BaseWishlistViewModel(resourceRepository) {

    // Compared against the number of distinct wishlists holding a product during removal, to
    // choose between direct removal, an error and the picker dialog.
    companion object {
        const val SINGLE_WISHLIST = 1
        const val MISSING_WISHLIST = 0
    }

    //region LiveData
    val titleLiveData =
        MutableLiveData<String>() //Top title will display collectionTitle, or searchTerm.
    val productsLiveData = MutableLiveData<List<ProductWithVariant>>()
    val sortOptionsLiveData =
        MutableLiveData<List<BaseSortOption>>() //The list of sorts available for this collection
    val selectedSortIndexLiveData =
        MutableLiveData<Int>() //Index of selected sort. -1 represents unsorted.
    val progressLiveData =
        MutableLiveData<Boolean>() //Indicates if the progress bar should be displayed.
    val showFiltersDialogSingleEvent =
        SingleLiveEvent<FilterDialogData>() //Shows a dialog used to display filter options
    val showAddToWishlistDialogSingleEvent = SingleLiveEvent<AddToWishlistParameter>()
    val showRemoveFromWishlistDialogSingleEvent = SingleLiveEvent<RemoveFromWishlistParameter>()
    // Fired when the app settings define no filter categories for a collection.
    val hideFiltersSingleEvent = SingleLiveEvent<Unit>()
    // Passes the cart repository's count straight through; this view model never writes it.
    val productsCountLiveData: LiveData<Int> = cartRepository.itemsCountLiveData
    val favoriteDataSingleLiveEvent = SingleLiveEvent<ProductsListFavoriteSettingsData>()
    // Carries the sign-in or create-account message together with the product the user tried to
    // favorite.
    val noSessionSingleLiveEvent = SingleLiveEvent<Pair<String, Storefront.Product>>()
    // Carries a string resource id, not text.
    val genericErrorLiveData = SingleLiveEvent<Int>()
    val showFiltersButtonLiveData = MutableLiveData<Boolean>()
    val showSortButtonLiveData = MutableLiveData<Boolean>()
    val showProductDetailsLiveEvent = SingleLiveEvent<ProductWithIntentParams>()
    val searchBarLiveData = MutableLiveData<String>()
    //endregion

    // region Class properties
    private var isCollection = true
    private var collection: BelvirexCollection? = null
    private var searchQuery: String? = null
    // Raw products from every page loaded so far, in arrival order. Each post wraps this whole
    // list again, and clearData empties it before a fresh first page.
    private val products = arrayListOf<Storefront.Product>()
    private var selectedSortOption: BaseSortOption? = null
    private var filterQuery: FilterQuery? = null
    // Assigning this posts whether the filter button shows, so an empty list hides the button,
    // including the fallback after a failed fetch.
    private var filterCategories: List<FilterCategory> = listOf()
        set(value) {
            field = value
            showFiltersButtonLiveData.postValue(value.isNotEmpty())
        }
    // For collections this blocks a second page request while one is running; search loads are not
    // held back by it.
    private var isLoadingMoreItems = false
    private var viewSource: CollectionViewSource? = null
    // Counts the fetches still running so overlapping ones share one spinner. Two loads raise it
    // to 2, the first to finish drops it to 1, and the spinner stays until the count reaches 0.
    private var loadingCount = 0
        @Synchronized set(value) {
            field = value
            progressLiveData.postValue(field > 0)
        }
    //endregion

    //region Lifecycle
    fun onCreate(
        collectionRawId: String? = null,
        collectionHandle: String? = null,
        collection: BelvirexCollection? = null,
        source: CollectionViewSource? = null,
        searchQuery: String? = null
    ) {
        this.viewSource = source
        this.searchQuery = searchQuery
        // An empty or null query means collection mode. Any non-empty query switches every later
        // load, sort and filter to search.
        isCollection = searchQuery.isNullOrEmpty()
        setupSortOptions()

        if (isCollection) {
            setupFavoriteData()

            // The raw id is turned into a global id first. A handle or an already loaded
            // collection can be given instead.
            val collectionGlobalId = collectionRawId?.let(rawIdHelper::toCollectionId)
            fetchCollection(collectionGlobalId, collectionHandle, collection)
        } else {
            // Non-null here because collection mode was ruled out above.
            searchBarLiveData.postValue(this.searchQuery!!)
            loadProducts()
        }
    }

    fun refreshFavorites() {
        // Passing no new products reposts the stored list with wishlist flags and timers
        // recomputed, which is how the grid picks up a changed wishlist.
        postProductsLiveData(emptyList())
    }

    fun onListBottomReached() {
        // Asks for the next page. For collections the request is dropped while a page is loading
        // or when the repository reports no more.
        loadProducts(true)
    }

    fun sortItemSelected(index: Int, sortOption: BaseSortOption) {
        // Starts over from the first page, so the stored products and the repository's request
        // state are reset before the new sort is stored.
        clearData()

        selectedSortIndexLiveData.postValue(index)
        selectedSortOption = sortOption
        // Filters are dropped whenever the sort changes.
        loadProducts(clearFilters = true)
    }

    fun showFilters() {
        // Gathers every filter in the current query so the dialog opens with them already
        // selected.
        val appliedFilters = ArrayList<Filter>()
        filterQuery?.filterCategories?.forEach { category ->
            appliedFilters.addAll(category.filters)
        }

        // Collections reuse the categories cached when the collection loaded.
        collection?.let {
            showFiltersDialogSingleEvent.postValue(
                FilterDialogData.Collection(
                    collection = it,
                    selectedFilters = appliedFilters,
                    filterCategories = filterCategories
                )
            )
        }

        searchQuery?.let {
            // Search refetches the categories for the current query before the dialog opens.
            viewModelScope.launch {
                fetchFilterCategories()
                showFiltersDialogSingleEvent.postValue(
                    FilterDialogData.Search(
                        query = it,
                        selectedFilters = appliedFilters,
                        filterCategories = filterCategories
                    )
                )
            }
        }
    }

    fun applyFilters(filterQuery: FilterQuery) {
        // A query with filters clears the sort selection. An empty query restores the first sort
        // option and clears filters.
        clearData()

        if (filterQuery.hasFilters) {
            this.filterQuery = filterQuery
            loadProducts(removeSortSelection = true)
        } else {
            setupSelectedSortWithDefaultOption()
            loadProducts(clearFilters = true)
        }
    }

    fun onFavoriteClicked(markAsFavorite: Boolean, product: Storefront.Product) {
        // An expired token blocks the change and shows the sign-in prompt instead.
        if (preferencesHelper.userToken.isExpired()) {
            showNoSessionMessage(product)
        } else {
            if (markAsFavorite) {
                markAsFavorite(product)
            } else {
                removeProductFromWishlist(product)
            }
        }
    }

    fun onProductLaunched(productLaunched: Storefront.Product) {
        // Nothing happens until the grid has a list.
        val list = productsLiveData.value ?: return
        // An id not in the list gives -1, so getOrNull skips the update, but the list is still
        // reposted.
        val index = list.indexOfFirst { it.product.id == productLaunched.id }

        // A product still ahead of its launch date has its remaining time recomputed; otherwise
        // its timer is dropped.
        if (pdpCountdownTimerHelper.hasValidFutureMetafieldDate(productLaunched)) {
            val nextDate =
                pdpCountdownTimerHelper.getDateFromCountdownTimerMetafield(productLaunched)
            list.getOrNull(index)?.countdownTimerStateHolder?.calculateRemainingTime(nextDate)
        } else {
            list.getOrNull(index)?.countdownTimerStateHolder = null
        }

        productsLiveData.postValue(list)
    }

    fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
        // Set with value rather than postValue, so this must be called on the main thread.
        showProductDetailsLiveEvent.value = productWithIntentParams
    }

    fun onLogIn() {
        // Logging in changes the wishlist, so the stored products are rewrapped and their favorite
        // flags recomputed, and the favorite settings are posted again.
        val products = products.asProductWithVariantList()

        updateAllProductsWishlistFlag(products)
        setupFavoriteData()
        productsLiveData.postValue(products)
    }

    //endregion

    //region Private
    private fun markAsFavorite(product: Storefront.Product) {
        // Multi-wishlist setups let the user pick a list in a dialog; otherwise the product goes
        // straight to the single cached list.
        if (wishlistRepository.supportsMultiWishlist) {
            val event = AddToWishlistParameter(
                product = product,
                shopifyProductId = null,
                source = WishlistAddType.collection,
                collectionId = collection?.id,
                collectionName = collection?.displayTitle
            )
            showAddToWishlistDialogSingleEvent.postValue(event)
        } else {
            addProductToSingleWishlist(product)
        }
    }

    private fun fetchCollection(
        collectionGlobalId: String?,
        collectionHandle: String?,
        collection: BelvirexCollection?
    ) {
        // Balanced by the decrement after the fetch or in onFetchCollectionFailure.
        incrementLoading()
        viewModelScope.launch {
            val freshCollection = try {
                // The wishlist cache is filled before the collection loads, so favorite flags are
                // ready when products are posted.
                if (wishlistRepository.isWishlistEnabled && userRepository.isUserLoggedIn()) {
                    wishlistRepository.initializeWishlistCache()
                }

                getCollectionUseCase.invoke(collectionGlobalId, collectionHandle, collection)
            } catch (e: Exception) {
                onFetchCollectionFailure(e)
                // Stops here so setupCollection never runs without a collection.
                return@launch
            }
            decrementLoading()
            setupCollection(freshCollection)
        }
    }

    // Order matters: the collection is stored first because fetchFilterCategories builds a
    // collection filter query from it, and loadProducts fails without it.
    private suspend fun setupCollection(collection: BelvirexCollection) {
        this.collection = collection

        // The hide event depends only on the app settings. The fetch below still sets
        // filterCategories and, with it, the filter button.
        if (appConfiguration.settings?.filterCategories.isNullOrEmpty()) {
            hideFiltersSingleEvent.call()
        }

        fetchFilterCategories()

        // Advanced search shows the collection title in the search bar. Every other source, null
        // included, shows it upper-cased in the title using the device locale.
        when (viewSource) {
            CollectionViewSource.advanced_search -> {
                searchBarLiveData.postValue(collection.displayTitle)
            }
            else -> {
                titleLiveData.postValue(collection.displayTitle.uppercase(Locale.getDefault()))
            }
        }

        analyticsHelper.logCollectionViewed(collection = collection, source = viewSource)

        // Loads the first page only after the title and analytics are set.
        loadProducts()
    }

    // Logs the error, shows the collection-unavailable message and releases the loading count
    // taken in fetchCollection.
    private fun onFetchCollectionFailure(exception: Exception) {
        logger.logError(
            TAG,
            "Error loading collection: ${exception.message}",
            exception
        )
        genericErrorLiveData.postValue(R.string.collection_unavailable_message)
        decrementLoading()
    }

    private fun loadProducts(
        fetchNextPage: Boolean = false,
        clearFilters: Boolean = false,
        removeSortSelection: Boolean = false
    ) {
        // Collection loads stop here while a page is in flight or when the repository has nothing
        // more; search loads always pass.
        if (isCollection && (isLoadingMoreItems || !collectionRepository.canFetchMore)) {
            return
        }

        // Dropped before the request so the query below is built without them.
        if (clearFilters) {
            filterQuery = null
        }

        if (removeSortSelection) {
            removeSortSelection()
        }

        // Cleared when the fetch ends, whether it succeeded or failed.
        isLoadingMoreItems = true
        incrementLoading()

        viewModelScope.launch {
            try {
                // The filter query is cast to the kind that matches the mode. A mismatch passes
                // null, meaning no filters.
                val products = if (isCollection) {
                    // With no collection set yet, the load fails below like any other.
                    val collection = collection ?: throw AsyncException.NullDataException("Null collection")
                    getCollectionProductsUseCase.invoke(
                        collection,
                        selectedSortOption,
                        filterQuery as? FilterQuery.Collection,
                        fetchNextPage
                    )
                } else {
                    getSearchProductsUseCase.invoke(
                        searchQuery!!,
                        if (fetchNextPage) SearchType.NEXT_PAGE else SearchType.USER_REQUESTED_SEARCH,
                        selectedSortOption,
                        filterQuery as? FilterQuery.Search
                    )
                }
                // Cleared before posting, so an empty first page still posts an empty list.
                isLoadingMoreItems = false

                postProductsLiveData(products)
                decrementLoading()
            } catch (e: Exception) {
                // A failed load keeps the products already shown.
                logger.logError(TAG, e.message, e)
                isLoadingMoreItems = false
                decrementLoading()
            }
        }
    }

    // Tells the grid whether to show favorite buttons and whether tapping one should prompt for
    // login.
    private fun setupFavoriteData() {
        favoriteDataSingleLiveEvent.postValue(
            ProductsListFavoriteSettingsData(
                wishListEnabled = wishlistRepository.isWishlistEnabled,
                shouldShowLoginPrompt = preferencesHelper.userToken.isExpired()
            )
        )
    }

    private suspend fun fetchFilterCategories() {
        incrementLoading()
        // Any failure, including a null repository, leaves filterCategories empty.
        val categories = try {
            val repository =
                filterRepository ?: throw AsyncException.NullDataException("Null filter categories")
            // A loaded collection takes priority; otherwise categories are fetched for the search
            // query.
            val query: FilterQuery = collection?.let {
                FilterQuery.Collection(it)
            } ?: FilterQuery.Search(searchQuery ?: "")
            repository.getFilterCategories(query)
        } catch (e: Exception) {
            null
        } finally {
            decrementLoading()
        }
        filterCategories = categories ?: listOf()
    }

    private fun postProductsLiveData(newProducts: List<Storefront.Product>) {
        // Counts new plus stored products. With 0 new and 20 stored, the 20 are reposted; with 0
        // and 0, an empty list is posted.
        val count = newProducts.count() + products.size
        if (count == 0) {
            // only post an empty list when no page load is in progress
            if (!isLoadingMoreItems) productsLiveData.postValue(emptyList())

            return
        }

        products.addAll(newProducts) // Adds the new page of results.
        // The whole list is wrapped again each time, so flags and timers are recomputed for every
        // page, not only the new one.
        val productsWithVariants = products.asProductWithVariantList()

        updateAllProductsWishlistFlag(productsWithVariants)
        updateAllProductsLaunched(productsWithVariants)
        productsLiveData.postValue(productsWithVariants)
    }

    private fun clearData() {
        // Resets paging so the next loadProducts is not blocked and starts from the first page.
        isLoadingMoreItems = false
        selectedSortOption = null
        products.clear()
        filterQuery = null
        // Resets the repository's paging state along with the local list.
        collectionRepository.resetRequests()
    }

    private fun incrementLoading() {
        loadingCount++
    }

    private fun decrementLoading() {
        loadingCount--
    }

    private fun addProductToSingleWishlist(product: Storefront.Product) {
        viewModelScope.launch {
            try {
                val productVariantId =
                    rawIdHelper.rawId(product.firstVariant ?: throw WishlistException.AddToWishlistException())
                // Uses the first cached wishlist. With an empty cache nothing is added, yet
                // favorites are still refreshed.
                val listId = wishlistRepository.getWishlistCache().values.firstOrNull()?.listId
                listId?.let {
                    wishlistRepository.addItemToWishlistWithId(
                        listId = listId,
                        variantId = productVariantId,
                        product = product,
                        source = WishlistAddType.collection,
                        collectionId = collection?.id,
                        collectionName = collection?.displayTitle
                    )
                }
                refreshFavorites()
            } catch (e: WishlistException) {
                sendUpdateWishlistErrorEvent(e)
                refreshFavorites()
            }
        }
    }

    private fun removeProductFromWishlist(product: Storefront.Product) {
        // Collects every wishlist holding any variant of the product, each counted once. If
        // variants A and B are both in list L, that gives one list, so the product is removed from
        // L directly.
        val wishlistsWithProduct = product.getVariantsObjects()
            .flatMap { wishlistRepository.getWishlistsForProduct(rawIdHelper.rawId(it)) }.distinct()
        when (wishlistsWithProduct.count()) {
            SINGLE_WISHLIST -> {
                removeProductFromSingleWishlist(product, wishlistsWithProduct.first().listId)
            }

            MISSING_WISHLIST -> {
                // No wishlist holds the product, so it is reported as a removal error.
                handleWishlistError(WishlistException.RemoveFromWishlistException())
            }

            else -> {
                // With two or more lists, the user picks which one to remove from.
                showRemoveFromWishlistDialogSingleEvent.postValue(
                    RemoveFromWishlistParameter(product = product)
                )
            }
        }
    }

    private fun removeProductFromSingleWishlist(product: Storefront.Product, listId: String) {
        viewModelScope.launch {
            try {
                wishlistRepository.removeProductFromWishList(listId, product)
                refreshFavorites()
            } catch (e: Exception) {
                handleWishlistError(e)
            }
        }
    }

    private fun handleWishlistError(exception: Exception) {
        // This exception is ignored: no event and no refresh.
        if (exception is WishlistException.NoVariantsToRemoveFromWishlistException) {
            return
        }
        sendUpdateWishlistErrorEvent(exception)
        // The refresh reposts the list so each favorite flag matches the wishlist again.
        refreshFavorites()
    }

    private fun updateAllProductsWishlistFlag(productList: List<ProductWithVariant>): List<ProductWithVariant> {
        // Built as a set once, so each variant lookup is constant time.
        val wishlistVariants = wishlistRepository.getAllFavoriteVariantIds().toSet()

        // With no favorites at all, the flags are left as they are.
        if (wishlistVariants.isEmpty()) {
            return productList
        }

        // Flags are set in place on each wrapper.
        productList.map { productWithVariant ->
            productWithVariant.favorite =
                isProductInWishlist(productWithVariant.product, wishlistVariants)
        }

        return productList
    }

    private fun updateAllProductsLaunched(productList: List<ProductWithVariant>): List<ProductWithVariant> {
        // Without a countdown block configured, timers are left untouched.
        if (!pdpCountdownTimerHelper.hasCountdownTimerBlock()) return productList

        productList.forEach { productWithVariant ->
            if (pdpCountdownTimerHelper.hasValidFutureMetafieldDate(productWithVariant.product)) {
                val nextDate = pdpCountdownTimerHelper.getDateFromCountdownTimerMetafield(
                    productWithVariant.product
                )
                // A new holder is made the first time a product is seen; an existing one is
                // updated so its state carries over.
                if (productWithVariant.countdownTimerStateHolder == null) {
                    val stateHolder = CountdownTimerStateHolder()
                    stateHolder.calculateRemainingTime(nextDate)
                    productWithVariant.countdownTimerStateHolder = stateHolder
                } else {
                    productWithVariant.countdownTimerStateHolder?.calculateRemainingTime(nextDate)
                }
            } else {
                // Missing or already past dates clear the timer.
                productWithVariant.countdownTimerStateHolder = null
            }
        }

        return productList
    }

    private fun isProductInWishlist(
        product: Storefront.Product,
        wishlistVariantsIds: Set<String>
    ): Boolean {
        // True when any of the product's variant raw ids is in the set. For example, variants
        // {1,2} against favorites {2,7} gives true.
        return product.variantsRawIds(rawIdHelper).any { wishlistVariantsIds.contains(it) }
    }

    private fun showNoSessionMessage(product: Storefront.Product) {
        noSessionSingleLiveEvent.postValue(Pair(getNoSessionMessage(), product))
    }

    // The message names the app and asks the user to create an account when account creation is
    // on, or to sign in otherwise.
    private fun getNoSessionMessage(): String {
        val appName = BelvirexBaseApplication.instance.applicationName
        return when {
            appConfiguration.isAccountCreationEnabled -> {
                resourceRepository.getString(
                    R.string.common_create_account_to_save_favorites,
                    appName
                )
            }
            else -> {
                resourceRepository.getString(R.string.common_sign_in_to_save_favorites, appName)
            }
        }
    }

    private fun setupSortOptions() {
        // The options depend on the mode, so isCollection must be set before this is called, as
        // onCreate does.
        viewModelScope.launch {
            val sortOptions = getSortOptionsUseCase.invoke(isCollection)
            sortOptionsLiveData.postValue(sortOptions)
            // The sort button shows only when there are options to choose from.
            showSortButtonLiveData.postValue(
                sortOptions.isNotEmpty()
            )
            // The first option becomes the default, and its index 0 is selected.
            setupSelectedSortWithDefaultOption(sortOptions.firstOrNull())
        }
    }

    private fun setupSelectedSortWithDefaultOption(defaultOption: BaseSortOption? = null) {
        // Without an argument, this falls back to the first option already posted. If none is
        // known yet, the index is -1 and no sort is used.
        val selectedSort = defaultOption ?: (sortOptionsLiveData.value?.firstOrNull())
        selectedSortOption = selectedSort
        val index = if (selectedSort != null) {
            0
        } else {
            -1
        }
        selectedSortIndexLiveData.postValue(index)
    }

    // Called when filters are applied, since filtering and sorting are not combined here.
    private fun removeSortSelection() {
        selectedSortOption = null
        selectedSortIndexLiveData.postValue(-1)
    }
    // endregion
}
