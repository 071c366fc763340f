/*
 * Builds the Algolia query for product search with a fixed page size, click analytics and a
 * filter. The filter keeps products published in the app that are in stock or flagged to stay
 * visible. Paging moves on from the stored page only when asked and a previous page exists.
 * Otherwise the stored page is cleared and no page is set.
 */
package co.belvirex.app.search.utils.datasources.search.algolia

import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

import com.algolia.search.saas.Query
import com.google.gson.Gson

class CultureKingsAlgoliaSearchDataSource : BaseAlgoliaSearchDataSource() {

    override fun buildQuery(searchTerm: String, nextPage: Boolean): Query {
        return Query(searchTerm).apply {
            setHitsPerPage(this@CultureKingsAlgoliaSearchDataSource.hitsPerPage)
            setClickAnalytics(true)
            setFilters("(inStock:true OR isForcedSoldOut:1 OR isStayInCollection:1) AND isPublishedInApp:true")
            // For example, a stored page 1 makes this request page 2.
            if (nextPage && latestPageResults != null) {
                setPage(latestPageResults?.page.orZero() + 1)
            } else {
                // Clearing here means a later nextPage request without a search in between starts
                // over rather than paging stale results.
                latestPageResults = null
            }
        }
    }

    companion object {
        fun isEnabled(): Boolean {
            return BelvirexConfiguration.app?.settings?.getIntegrations(Gson())?.find {
                it is AlgoliaIntegration && it.enabled
            }?.let {
                // Returns from isEnabled; since find already required enabled, this yields true
                // whenever a match exists and false otherwise.
                return (it as AlgoliaIntegration).enabled.orFalse()
            }.orFalse()
        }
    }
}
