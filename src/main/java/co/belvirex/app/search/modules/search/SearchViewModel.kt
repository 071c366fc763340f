/*
 * Drives a product search screen and its recommendation panels. Typed text, the keyboard search
 * button, barcode scans and end-of-list scrolling all lead to performUserRequestedSearch. It runs
 * the product use case in a coroutine, merges the results into the shared products list and posts
 * them as highlighted ProductSearchItems. When the recommendations repository is enabled and the
 * edit is not flagged as a user request, typing fetches popular or trending recommendations
 * instead, and each part of that result feeds its own LiveData. The query, the scanned barcode,
 * searchJob and the paging guard are shared state, and setToUserRequest(true) must come before
 * onSearchChange to force a product search for that one edit.
 */
package co.belvirex.app.search.modules.search

import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.search.modules.productsList.GetSearchProductsUseCase
import co.belvirex.app.search.utils.datasources.barcodescanner.BarcodeScannerDataSource
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.search.utils.repositories.photosearch.PhotoSearchRepository
import co.belvirex.app.search.utils.repositories.recommendedsearches.SearchRecommendationsRepository
import co.belvirex.app.search.utils.repositories.recommendedsearches.SearchRecommendationsRepositoryInterface
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.dataSources.barcodescanner.BarcodeScannerDataSourceInterface
import co.belvirex.app.utils.extensions.shopify.formattedTitle
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.commonandroid.extensions.strings.fromHtml
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import co.belvirex.utilities.enums.SearchType
import co.belvirex.utilities.enums.SearchType.NEW_AUTO_COMPLETE_SEARCH
import co.belvirex.utilities.enums.SearchType.NEXT_PAGE
import co.belvirex.utilities.enums.SearchType.USER_REQUESTED_SEARCH
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.ProductViewSource.search_barcode
import com.belvirex.tracker.events.ProductViewSource.search_text
import kotlin.text.RegexOption.IGNORE_CASE
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Every dependency has a default, so no arguments are needed; the barcode and photo sources are
 * read only once in init, so they are not kept as properties.
 */
class SearchViewModel(
    private val searchRepository: SearchRepositoryInterface = SearchRepository,
    private val logger: LogInterface = Logger,
    private val searchRecommendationsRepository: SearchRecommendationsRepositoryInterface = SearchRecommendationsRepository,
    barcodeScannerDataSource: BarcodeScannerDataSourceInterface = BarcodeScannerDataSource,
    photoSearchRepository: PhotoSearchRepositoryInterface = PhotoSearchRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
    private val getSearchProductsUseCase: GetSearchProductsUseCase = GetSearchProductsUseCase()
) : ViewModel() {
    /**
     * Set by onEndOfListReached and cleared in the finally block of whichever search coroutine
     * ends next, recommendation fetches included, so later end-of-list events are dropped until
     * then.
     */
    private var isLoadingNextPage = false
    private var isSearchResultsEnabled = false
    /**
     * Decides whether loadMore pages the scanned barcode or the typed query; onSearchChange and
     * the keyboard search button reset it to false.
     */
    private var isSearchingBarcode = false
    /**
     * One-shot flag: the next onSearchChange that skips recommendations resets it to false.
     */
    private var isUserSearchRequest = false

    val productsLiveData = MutableLiveData<List<ProductSearchItem>>()
    /**
     * The repository's own LiveData object is exposed, so progress is whatever the repository
     * posts.
     */
    val progressLiveData = searchRepository.isLoadingLiveData
    val showBarcodeScannerLiveData = MutableLiveData<Boolean>()
    val showSearchRecommendationsLiveData = MutableLiveData<Boolean>()
    val showCollectionsRecommendationsLiveData = MutableLiveData<Boolean>()
    /**
     * Holds a string resource id that labels the recommendation list as popular or trending.
     */
    val searchRecommendationsTypeLiveData = MutableLiveData<Int>()
    val searchRecommendationsLiveData = MutableLiveData<List<String>>()
    val collectionsRecommendationsLiveData = MutableLiveData<List<BelvirexCollection>>()
    val showPhotoSearchLiveData = MutableLiveData<Boolean>()
    val clearSearchLiveData = MutableLiveData<Boolean>()

    private var scannedBarcode = ""
    private var currentSearchQuery = ""
    /**
     * Lets the first recommendation result without product preview skip the product search when
     * the query is empty; every later one searches.
     */
    private var isFirstProductPreview = true

    /**
     * Holds all pages fetched so far; any search other than NEXT_PAGE empties it before adding
     * results.
     */
    private val products = ArrayList<Storefront.Product>()
    /**
     * Only the latest product search is kept here; recommendation coroutines are not tracked and
     * cannot be cancelled through it.
     */
    private var searchJob: Job? = null

    init {
        showBarcodeScannerLiveData.postValue(barcodeScannerDataSource.isEnabled())
        showPhotoSearchLiveData.postValue(photoSearchRepository.isEnabled)

        // Called after the visibility flags are posted; postValue allows either call to run off
        // the main thread.
        searchRepository.init()
    }

    override fun onCleared() {
        clearSearch()

        super.onCleared()
    }

    /**
     * With recommendations enabled and no pending user-request flag, text such as "shoe" fetches
     * popular recommendations. Otherwise the flag is consumed, earlier pages are dropped and a new
     * autocomplete search runs.
     */
    fun onSearchChange(productQuery: String) {
        currentSearchQuery = productQuery
        isSearchingBarcode = false

        if (searchRecommendationsRepository.isEnabled && !isUserSearchRequest) {
            performRecommendationsSearch(productQuery)
        } else {
            isUserSearchRequest = false
            products.clear()
            performUserRequestedSearch(productQuery, NEW_AUTO_COMPLETE_SEARCH, search_text)
        }

        // Whitespace-only text counts as blank here, so "  " posts false.
        clearSearchLiveData.postValue(productQuery.isNotBlank())
    }

    /** Typed text: a blank bar clears the search, anything else searches. */
    fun onTextChanged(text: String) {
        if (text.isBlank()) removeSelectedRecommendation() else onSearchChange(text)
    }

    /** The bar was cleared: results go, and the recommendations come back. */
    fun removeSelectedRecommendation() {
        // The query is emptied first so the recommendation fetch below asks for trending searches
        // and updateProductsPreview sees an empty query.
        currentSearchQuery = ""
        clearSearch()
        // clearSearch has just posted null; with postValue only the later empty list may reach
        // observers.
        productsLiveData.postValue(emptyList())
        clearSearchLiveData.postValue(false)
        setupRecommendedSearches()
    }

    fun onKeyboardSearchButtonClicked() {
        isSearchingBarcode = false
        // Uses the query from the last onSearchChange, which is empty after
        // removeSelectedRecommendation.
        performUserRequestedSearch(currentSearchQuery, USER_REQUESTED_SEARCH, search_text)
    }

    fun clearSearch() {
        // Only the product search job is cancelled; a recommendation fetch already running can
        // still post its results.
        searchJob?.cancel()
        products.clear()
        searchRepository.clearSearch()
        productsLiveData.postValue(null)
    }

    fun barcodeCaptured(scannedCode: String) {
        isSearchingBarcode = true
        scannedBarcode = scannedCode
        performUserRequestedSearch(scannedCode, USER_REQUESTED_SEARCH, search_barcode)
    }

    fun onEndOfListReached() {
        // A second call before the running search finishes is ignored, so one scroll event yields
        // at most one page request.
        if (!isLoadingNextPage) {
            isLoadingNextPage = true
            loadMore()
        }
    }

    fun setToUserRequest(isUserRequest: Boolean) {
        isUserSearchRequest = isUserRequest
    }

    fun setupRecommendedSearches() {
        if (searchRecommendationsRepository.isEnabled) {
            performRecommendationsSearch()
        }
    }

    fun showProductsList() =
        isSearchResultsEnabled && searchRecommendationsRepository.isEnabled && searchRecommendationsRepository.supportsProductPreview

    private fun loadMore() {
        // A barcode scan keeps paging its code even if currentSearchQuery still holds earlier
        // typed text.
        val query = if (isSearchingBarcode) scannedBarcode else currentSearchQuery
        val source = if (isSearchingBarcode) search_barcode else search_text

        performUserRequestedSearch(query, NEXT_PAGE, source)
    }

    private fun performRecommendationsSearch(searchQuery: String = "") {
        viewModelScope.launch {
            try {
                // A non-empty query picks popular recommendations and an empty one picks trending;
                // the header id is posted before the fetch, so it shows even if the fetch fails.
                val searchRecommendations = if (searchQuery.isNotEmpty()) {
                    searchRecommendationsTypeLiveData.postValue(R.string.search_popular_searches)
                    searchRecommendationsRepository.fetchPopularRecommendations(searchQuery)
                } else {
                    searchRecommendationsTypeLiveData.postValue(R.string.search_trending_searches)
                    searchRecommendationsRepository.fetchTrendingRecommendations()
                }

                updateSearchRecommendations(searchRecommendations.searches)
                updateCollectionsRecommendations(searchRecommendations.collections)
                // Runs last because, without preview support, it may start a product search, which
                // cancels any running one.
                updateProductsPreview(searchRecommendations.products)
            } catch (e: Exception) {
                // Any failure is only logged, and the LiveData keep their previous values.
                logger.logError(this@SearchViewModel.TAG, e.message, e)
            } finally {
                isLoadingNextPage = false
            }
        }
    }

    private fun performUserRequestedSearch(
        productQuery: String,
        searchType: SearchType,
        source: ProductViewSource
    ) {
        // A new search stops the one still running, so its late results cannot mix in.
        if (searchType != NEXT_PAGE) searchJob?.cancel()
        searchJob = viewModelScope.launch {
            try {
                val foundProducts = getSearchProductsUseCase(productQuery, searchType)
                // If the job was cancelled after the use case returned, the results are discarded
                // and products is left as it was.
                if (!isActive) return@launch
                // Only next pages add to the results shown; any other search replaces them.
                if (searchType != NEXT_PAGE) products.clear()
                products.addAll(foundProducts)
                // The whole list is posted again, so a NEXT_PAGE result holds the earlier pages
                // plus the new one.
                productsLiveData.postValue(productsToProductSearchItems(products, source))
                // Logs the query with the total count and the raw ids of all results so far, not
                // just this page.
                analyticsHelper.logProductSearch(
                    productQuery,
                    products.count(),
                    products.map { rawIdHelper.rawId(it) })
                // Nothing found so far: try the next page
                if (products.isEmpty()) loadMore()
            } catch (e: Exception) {
                // InvalidSearchException is logged as a warning and any other exception as an
                // error; in both cases the products shown stay unchanged.
                if (e is FeatureException.InvalidSearchException) {
                    logger.logWarning(this@SearchViewModel.TAG, e.message)
                } else {
                    logger.logError(this@SearchViewModel.TAG, e.message, e)
                }
            } finally {
                // Runs on success, failure and cancellation alike, so paging is never left locked
                // by this job.
                isLoadingNextPage = false
            }
        }
    }

    private fun productsToProductSearchItems(
        products: List<Storefront.Product>,
        source: ProductViewSource
    ) =
        products.map {
            ProductSearchItem(
                it,
                highlightSearchQuery(it.formattedTitle, currentSearchQuery),
                source
            )
        }

    private fun highlightSearchQuery(productTitle: String, searchQuery: String): Spanned {
        val highlightedProductTitle = if (searchQuery.isNotBlank()) {
            // Escaping makes the query match literally: "a.b" matches "A.B" in a title but not
            // "axb".
            val highlightedRegexPattern = Regex.escape(searchQuery).toRegex(IGNORE_CASE)
            // Each match is replaced by its own titleHtml, so the title's original casing is kept.
            highlightedRegexPattern.replace(productTitle) { it.value.titleHtml }
        } else {
            productTitle
        }

        // A blank query leaves the title unchanged, but it is still parsed as HTML.
        return highlightedProductTitle.fromHtml()
    }

    internal fun updateSearchRecommendations(searches: List<String>?) {
        // A null or empty list hides the search recommendations and keeps the old list.
        if (!searches.isNullOrEmpty()) {
            showSearchRecommendationsLiveData.postValue(true)
            searchRecommendationsLiveData.postValue(searches)
        } else {
            showSearchRecommendationsLiveData.postValue(false)
        }
    }

    internal fun updateCollectionsRecommendations(collections: List<BelvirexCollection>?) {
        // A null or empty list posts nothing here, so the show flag and the list keep their last
        // values.
        if (!collections.isNullOrEmpty()) {
            showCollectionsRecommendationsLiveData.postValue(true)
            collectionsRecommendationsLiveData.postValue(collections)
        }
    }

    internal fun updateProductsPreview(products: List<Storefront.Product>) {
        // With preview support the recommended products are shown directly; without it, a product
        // search for the current query supplies them.
        if (searchRecommendationsRepository.supportsProductPreview) {
            val productsToDisplay = productsToProductSearchItems(products, search_text)
            productsLiveData.postValue(productsToDisplay)
        } else {
            // The very first call with an empty query skips the search; any later call, or any
            // call with text, searches.
            if (!isFirstProductPreview || currentSearchQuery.isNotEmpty()) performUserRequestedSearch(
                currentSearchQuery,
                NEW_AUTO_COMPLETE_SEARCH,
                search_text
            )

            isFirstProductPreview = false
        }
    }

    /**
     * Returns null before any collections are posted; an index outside the posted list throws from
     * List.get.
     */
    fun getCollectionAtIndex(index: Int) = collectionsRecommendationsLiveData.value?.get(index)
}
