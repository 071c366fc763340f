package co.belvirex.app.search.utils.repositories.recommendedsearches

import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.shopify.buy3.Storefront

/** Searches to suggest on the search screen (trending ones, or popular ones for what is typed). */
interface SearchRecommendationsRepositoryInterface {
    val isEnabled: Boolean
    /**
     * Whether the source fills SearchRecommendations.products. Otherwise they stay the empty
     * default.
     */
    val supportsProductPreview: Boolean
    /**
     * query is the text typed so far.
     */
    suspend fun fetchPopularRecommendations(query: String): SearchRecommendations
    suspend fun fetchTrendingRecommendations(): SearchRecommendations
}

/** Suggested search terms, collections and (when the source previews them) products. */
data class SearchRecommendations(
    val searches: List<String>?,
    val collections: List<BelvirexCollection>?,
    val products: List<Storefront.Product> = emptyList()
)
