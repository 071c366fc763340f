package co.belvirex.app.search.utils.datasources.search.algolia

import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.algolia.search.saas.Query

/**
 * Algolia search for the Urban Planet store: only products in stock and published are searched.
 */
object UrbanPlanetAlgoliaSearchDataSource : BaseAlgoliaSearchDataSource() {

    override fun buildQuery(searchTerm: String, nextPage: Boolean): Query =
        Query(searchTerm).apply {
            setHitsPerPage(hitsPerPage)
            setClickAnalytics(true)
            // Algolia filter syntax: a numeric comparison and a boolean facet, both required.
            setFilters("inventory_quantity > 0 AND published:true")
            // A fresh search starts at page 0 and forgets the previous results.
            if (nextPage && latestPageResults != null) {
                // The page after the last one fetched; a missing page counts as 0.
                setPage(latestPageResults?.page.orZero() + 1)
            } else {
                latestPageResults = null
            }
        }
}
