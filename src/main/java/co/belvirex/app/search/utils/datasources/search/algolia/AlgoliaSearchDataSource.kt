package co.belvirex.app.search.utils.datasources.search.algolia

import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.algolia.search.saas.Query

/**
 * Algolia search on the integration's general search index, with no store-specific filter.
 */
object AlgoliaSearchDataSource : BaseAlgoliaSearchDataSource() {

    /**
     * hitsPerPage and latestPageResults come from the base class, and the latter drives paging.
     */
    override fun buildQuery(searchTerm: String, nextPage: Boolean): Query =
        Query(searchTerm).apply {
            setHitsPerPage(hitsPerPage)
            setClickAnalytics(true)
            nextPageNumber(nextPage)?.let { setPage(it) }
        }

    /**
     * The page after the last one fetched for a next-page request; null (first page) otherwise,
     * which also forgets the previous results.
     */
    private fun nextPageNumber(nextPage: Boolean): Int? =
        if (nextPage && latestPageResults != null) {
            // Algolia pages start at 0; after page 2 the next request asks for page 3. A missing
            // page counts as 0.
            latestPageResults?.page.orZero() + 1
        } else {
            latestPageResults = null
            null
        }
}
