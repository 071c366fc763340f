/*
 * Holds one app-wide search session that sends product searches to a single backend chosen at init
 * and tracks paging between calls. init picks the search data source and an optional sort data
 * source, then resets the session. It must run before searchProducts, because dataSource is
 * lateinit. Each searchProducts call posts loading true and validates the request against the
 * stored term, sort, filters and mode flag. It then fetches sorted, autocomplete or full-search
 * results, records the request and decides whether more pages may load.
 */
package co.belvirex.app.search.utils.repositories.search

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.search.utils.datasources.search.FastSimonDataSource
import co.belvirex.app.search.utils.datasources.search.SearchaniseDataSource
import co.belvirex.app.search.utils.datasources.search.ShopifySearchDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.AlgoliaSearchDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.CultureKingsAlgoliaSearchDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.UrbanPlanetAlgoliaSearchDataSource
import co.belvirex.app.search.utils.datasources.search.spot.SpotSearchDataSource
import co.belvirex.app.search.utils.datasources.sort.FastSimonSearchSortDataSource
import co.belvirex.app.search.utils.datasources.sort.SearchSortDataSourceInterface
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.soldout.SoldOutRepository
import co.belvirex.app.utils.repositories.soldout.SoldOutRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.enums.SearchType
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.shopify.buy3.Storefront

object SearchRepository: SearchRepositoryInterface
{
    // Assigned only in init; reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var dataSource: SearchDataSourceInterface
    // Null when no sort backend is enabled; then fetchSortOptions returns an empty list and sorted
    // searches return no products.
    private var sortDataSource: SearchSortDataSourceInterface? = null
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val soldOutRepository: SoldOutRepositoryInterface = SoldOutRepository

    // Gate for NEXT_PAGE requests: set to true by clearSearch and by every non-next-page search in
    // validateSearch, then set from each successful fetch.
    private var canLoadMoreItems = true
    // Tri-state mode: null means none chosen since clearSearch, true autocomplete, false full
    // search. The repeat check tests true and false explicitly, so null never counts as a repeat.
    private var isUsingAutoComplete: Boolean? = null

    private var currentSearchTerm: String? = null
    private var currentSortOption: BaseSortOption? = null
    private var currentFilterQuery: FilterQuery.Search? = null

    override val isLoadingLiveData: MutableLiveData<Boolean> get()
    {
        return loadingLiveData
    }

    override fun init()
    {
        dataSource = selectedDataSource()
        sortDataSource = getEnabledSortDataSource()
        clearSearch()
    }

    override suspend fun searchProducts(
        searchTerm: String,
        searchType: SearchType,
        sortOption: BaseSortOption?,
        filterQuery: FilterQuery.Search?
    ): List<Storefront.Product>
    {
        return try
        {
            loadingLiveData.postValue(true)

            // Validation may change isUsingAutoComplete and canLoadMoreItems before any fetch, and
            // those changes remain even if the fetch then throws.
            validateSearch(searchType, searchTerm, sortOption, filterQuery)

            val isNextPage = searchType == SearchType.NEXT_PAGE

            // A non-null sort option skips the filter query and the autocomplete mode. Sorted
            // fetches return a null flag, so paging then depends only on whether items came back.
            val (items, maxItemsReached) = if(sortOption != null)
            {
                fetchSortedProducts(searchTerm, isNextPage, sortOption)
            }
            else
            {
                performSearch(searchTerm, isNextPage, filterQuery)
            }

            // The term, sort and filters are stored only after a successful fetch, so a failed
            // search is not treated as a repeat.
            this.currentSearchTerm = searchTerm
            this.currentSortOption = sortOption
            this.currentFilterQuery = filterQuery
            // Without an explicit flag from the data source, more pages are assumed while results keep coming
            canLoadMoreItems = maxItemsReached ?: items.isNotEmpty()

            loadingLiveData.postValue(false)
            items
        }
        catch (e: Exception)
        {
            // Loading is reset before rethrowing, so validation rejections and backend errors both
            // leave observers out of the loading state.
            loadingLiveData.postValue(false)
            throw e
        }
    }

    override suspend fun fetchSortOptions(): List<BaseSortOption> {
        return sortDataSource?.fetchInitialSortOptions() ?: listOf()
    }

    // Only the term is cleared. Because searchTerm is non-null, a null currentSearchTerm alone
    // makes the next search neither a repeat nor a valid next page.
    override fun clearSearch()
    {
        this.currentSearchTerm = null
        canLoadMoreItems = true
        isUsingAutoComplete = null
    }

    private fun validateSearch(
        searchType: SearchType,
        searchTerm: String,
        sortOption: BaseSortOption? = null,
        filterQuery: FilterQuery.Search? = null
    )
    {
        // The repeat and next-page checks read the previous search's state, so they must run
        // before the mode switch and the canLoadMoreItems reset below change it.
        if (isRepeatingPreviousSearch(searchType, searchTerm, sortOption, filterQuery))
        {
            throw FeatureException.InvalidSearchException("Error: Repeating previous search")
        }

        if (isFetchingInvalidNextPage(searchTerm, searchType))
        {
            throw FeatureException.InvalidSearchException("Error: Invalid next page")
        }

        // Example: once a last page sets canLoadMoreItems to false, a NEXT_PAGE call fails at the
        // check below, while any new search resets it to true and passes.
        if (searchType != SearchType.NEXT_PAGE)
        {
            attemptToSwitchSearchMode(searchType == SearchType.USER_REQUESTED_SEARCH)
            canLoadMoreItems = true
        }

        if (!canLoadMoreItems)
        {
            throw FeatureException.InvalidSearchException("Error: Cannot load more items")
        }
    }

    private fun selectedDataSource(): SearchDataSourceInterface
    {
        // The first true branch wins. The unconditioned AlgoliaSearchDataSource comes before
        // FastSimonDataSource only when isFashionNovaProd holds; otherwise FastSimonDataSource
        // takes precedence if enabled.
        return when
        {
            AlgoliaSearchDataSource.isEnabled() && ShopifyStoreRepository.isFashionNovaProd -> AlgoliaSearchDataSource
            FastSimonDataSource.isEnabled() -> FastSimonDataSource
            UrbanPlanetAlgoliaSearchDataSource.isEnabled() && ShopifyStoreRepository.isUrbanPlanet -> UrbanPlanetAlgoliaSearchDataSource
            CultureKingsAlgoliaSearchDataSource.isEnabled() && ShopifyStoreRepository.isCultureKings -> CultureKingsAlgoliaSearchDataSource()
            AlgoliaSearchDataSource.isEnabled() -> AlgoliaSearchDataSource
            SearchaniseDataSource().isEnabled() -> SearchaniseDataSource()
            SpotSearchDataSource().isEnabled() -> SpotSearchDataSource()
            else -> ShopifySearchDataSource()
        }
    }

    private fun isRepeatingPreviousSearch(
        searchType: SearchType,
        searchTerm: String,
        sortOption: BaseSortOption?,
        filterQuery: FilterQuery.Search?
    ): Boolean
    {
        // Autocomplete repeats compare only the term, while full-search repeats also compare sort
        // and filter, so changing a filter on the same term is allowed. NEXT_PAGE requests never
        // count as repeats.
        val isSameProductsAutoCompleteSearch = isUsingAutoComplete == true &&
                searchType == SearchType.NEW_AUTO_COMPLETE_SEARCH &&
                searchTerm == currentSearchTerm

        val isSameProductsNormalSearchWithSameFilters = isUsingAutoComplete == false &&
                searchType == SearchType.USER_REQUESTED_SEARCH &&
                searchTerm == currentSearchTerm && sortOption == currentSortOption &&
                filterQuery == currentFilterQuery

        return isSameProductsAutoCompleteSearch || isSameProductsNormalSearchWithSameFilters
    }

    private fun isFetchingInvalidNextPage(searchTerm: String, searchType: SearchType): Boolean
    {
        // Example: after a search for "shoes", NEXT_PAGE with "shoes" passes, but NEXT_PAGE with
        // "boots" or any NEXT_PAGE after clearSearch fails.
        return searchType == SearchType.NEXT_PAGE && (currentSearchTerm == null || searchTerm != currentSearchTerm)
    }

    private fun attemptToSwitchSearchMode(toFullSearch: Boolean)
    {
        // The target mode is full search when requested, or when autocomplete is unavailable;
        // otherwise it is autocomplete. Either switch sets isUsingAutoComplete to that target, so
        // after the call the flag always equals it.
        val isSearchingWithFullSearch = if (!toFullSearch) !dataSource.isAutoCompleteAvailable() else true
        val isSearchingWithAutoComplete = !isSearchingWithFullSearch
        val shouldSwitchFromFullSearchToAutoComplete = isSearchingWithAutoComplete && dataSource.isAutoCompleteAvailable() && !isUsingAutoComplete.orFalse()
        val shouldSwitchFromAutoCompleteToFullSearch = isSearchingWithFullSearch && isUsingAutoComplete != false

        if (shouldSwitchFromFullSearchToAutoComplete || shouldSwitchFromAutoCompleteToFullSearch)
        {
            isUsingAutoComplete = isSearchingWithAutoComplete
        }
    }

    private suspend fun performSearch(searchTerm: String, fetchNextPage: Boolean, filterQuery: FilterQuery.Search?): Pair<List<Storefront.Product>, Boolean?>
    {
        // Autocomplete calls pass neither the sold-out preference nor the filters, while full
        // search passes both. A null response becomes an empty list with a null flag.
        val paginatedProductsFromService = if (isUsingAutoComplete.orFalse())
        {
            dataSource.searchProductsWithAutoComplete(searchTerm, fetchNextPage)
        }
        else
        {
            dataSource.searchProducts(searchTerm, soldOutRepository.displaySoldOutProducts, fetchNextPage, filterQuery)
        }

        return Pair(paginatedProductsFromService?.first ?: listOf(), paginatedProductsFromService?.second)
    }

    private suspend fun fetchSortedProducts(
        searchTerm: String,
        isNextPage: Boolean,
        sortOption: BaseSortOption
    ): Pair<List<Storefront.Product>, Boolean?>
    {
        val result = sortDataSource?.fetchSortedProducts(searchTerm, isNextPage, sortOption)
        // The flag is always null here, so searchProducts derives paging from whether the list is
        // empty.
        return Pair(result ?: listOf(), null)
    }

    private fun getEnabledSortDataSource(): SearchSortDataSourceInterface?
    {
        return when {
            // Only this one sort backend is checked; in any other configuration sorting stays
            // disabled.
            FastSimonSearchSortDataSource().isEnabled() -> FastSimonSearchSortDataSource()
            else -> null
        }
    }
}
