package co.belvirex.app.search.utils.repositories.recommendedsearches

import co.belvirex.app.models.responses.AlgoliaFacetsResponse
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.extensions.searchAlgoliaAsync
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelperInterface
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.algolia.search.saas.Query

/**
 * Recommendations from the Algolia integration's query-suggestions index (records `{query}` ranked
 * by popularity): with an empty query its top records are the trending searches, otherwise the
 * records matching the typed text. The collections offered are those holding most of the products
 * that match the text (the product index's collection_ids facet). Offered only when the
 * integration names the suggestions index.
 */
object SearchRecommendationsRepository : SearchRecommendationsRepositoryInterface {
    /**
     * Caps both the suggested searches and the collections.
     */
    private const val MAX_SUGGESTIONS = 8
    private const val COLLECTION_FACET = "collection_ids"

    private val algoliaClientHelper: AlgoliaClientHelperInterface = AlgoliaClientHelper

    /**
     * Read on each use. A disabled integration, a missing name or a blank name all mean no
     * recommendations.
     */
    private val suggestionsIndexName: String?
        get() = IntegrationHelper.getIntegration<AlgoliaIntegration>()
            ?.takeIf { it.enabled }?.querySuggestionsIndexName?.takeIf { it.isNotBlank() }

    override val isEnabled: Boolean
        get() = suggestionsIndexName != null

    override val supportsProductPreview: Boolean = false

    override suspend fun fetchPopularRecommendations(query: String) = fetch(query)

    override suspend fun fetchTrendingRecommendations() = fetch("")

    private suspend fun fetch(text: String): SearchRecommendations {
        // Without a suggestions index, both lists are null and no request is made.
        val indexName = suggestionsIndexName ?: return SearchRecommendations(null, null)
        val query = Query(text).setHitsPerPage(MAX_SUGGESTIONS)
        val response = algoliaClientHelper.getIndex(indexName).searchAlgoliaAsync(query, Suggestions::class.java)
        // Hits without a query are dropped; a missing hits list gives null searches.
        return SearchRecommendations(response.hits?.mapNotNull { it.query }, fetchCollections(text))
    }

    private suspend fun fetchCollections(text: String): List<BelvirexCollection>? {
        val index = algoliaClientHelper.getNewProductSearchIndex() ?: return null
        // No hits are asked for: only the facet counts are wanted.
        val query = Query(text).setFacets(COLLECTION_FACET).setHitsPerPage(0)
        val counts = index.searchAlgoliaAsync(query, AlgoliaFacetsResponse::class.java).facets[COLLECTION_FACET].orEmpty()
        // Collections are ranked by how many matching products they hold, most first. A count that
        // is not a number sorts as 0. E.g. {a: 3, b: 12} gives b, then a.
        val rawIds = counts.entries.sortedByDescending { (it.value as? Number)?.toInt() ?: 0 }.take(MAX_SUGGESTIONS).map { it.key }
        // No matching collections gives null without a Shopify call.
        return rawIds.takeIf { it.isNotEmpty() }?.let { ShopifyCollectionsDataSource.findCollectionsByIds(it) }
    }

    private class Suggestions(val hits: List<Suggestion>? = null)
    private class Suggestion(val query: String? = null)
}
