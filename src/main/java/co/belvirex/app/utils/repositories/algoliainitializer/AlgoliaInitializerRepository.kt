package co.belvirex.app.utils.repositories.algoliainitializer

import co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer.AlgoliaInitializerDataSource
import co.belvirex.utilities.Logger

object AlgoliaInitializerRepository : AlgoliaInitializerRepositoryInterface {
    /**
     * Stays false until init succeeds, so sort and filter use the non-Algolia path before or
     * without init.
     */
    private var containsCollectionIdsFacets = false

    override fun isEnabledForSortAndFilter(): Boolean {
        return containsCollectionIdsFacets
    }

    /**
     * Any failure while fetching facets is logged and leaves Algolia off instead of propagating.
     */
    override suspend fun init() {
        if (!AlgoliaInitializerDataSource.isAlgoliaEnabled()) return
        // If this call does not fail, and returns the collection_ids facet then
        // we will enable algolia for the sort and filter functionalities
        containsCollectionIdsFacets = try {
            val collectionIdsTag = "collection_ids"
            AlgoliaInitializerDataSource.attemptToFetchCollectionsFacets(collectionIdsTag).containsKey(collectionIdsTag)
        } catch (e: Exception) {
            Logger.logError(Logger.getTAG(this), e.message, e)
            false
        }
    }
}
