package co.belvirex.app.search.utils.datasources.search.algolia

import com.algolia.search.saas.Query

/**
 * The served Algolia client (3.20.11) has no setter for clickAnalytics; this sets the same query
 * parameter (the query ids of the results then count for click analytics).
 */
fun Query.setClickAnalytics(enabled: Boolean): Query = set("clickAnalytics", enabled)
