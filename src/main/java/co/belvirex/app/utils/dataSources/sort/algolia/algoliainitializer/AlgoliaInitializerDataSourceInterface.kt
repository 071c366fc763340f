package co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer

/**
 * Two separate switches: the integration as a whole, and its collection sort.
 */
interface AlgoliaInitializerDataSourceInterface {
    fun isAlgoliaEnabled(): Boolean

    fun isAlgoliaSortEnabled(): Boolean

    /** The facet counts of the product index for the facet [collectionIdsKey]. */
    suspend fun attemptToFetchCollectionsFacets(collectionIdsKey: String): Map<String, Map<String, Any>>
}
