package co.belvirex.app.utils.repositories.algoliainitializer

interface AlgoliaInitializerRepositoryInterface {
    /** Whether the product index has the collection facet, so sort and filter can use Algolia. */
    fun isEnabledForSortAndFilter(): Boolean

    /**
     * init suspends and returns nothing, so a caller learns of a failure only if it throws.
     */
    suspend fun init()
}
