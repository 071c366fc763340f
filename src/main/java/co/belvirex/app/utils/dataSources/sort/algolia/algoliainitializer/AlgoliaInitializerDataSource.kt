package co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer

import co.belvirex.app.models.responses.AlgoliaFacetsResponse
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.searchAlgoliaAsync
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.algolia.search.saas.Query
import com.google.gson.Gson

/**
 * AlgoliaInitializerDataSource is used by Algolia by Sort as a data source.
 */
@Deprecated("Will move to search module", ReplaceWith("co.belvirex.search.<someSubPackage>.<nameOfThisFile>"))
object AlgoliaInitializerDataSource : AlgoliaInitializerDataSourceInterface {

    /**
     * Enabled when the Algolia integration is enabled.
     */
    override fun isAlgoliaEnabled(): Boolean {
        // A missing integration or a null enabled flag counts as disabled.
        return getIntegration()?.enabled.orFalse()
    }

    /**
     * Algolia by Sort is enabled when the sort options are not empty and [isAlgoliaEnabled].
     */
    override fun isAlgoliaSortEnabled(): Boolean {
        // Both a null and an empty sort option list keep sorting off, even when the integration is
        // enabled.
        return isAlgoliaEnabled() && getIntegration()?.sortOptions.isNullOrEmpty().not()
    }

    /**
     * The Algolia integration if it exists.
     */
    private fun getIntegration() = IntegrationHelper.getIntegration<AlgoliaIntegration>(
        BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
    )

    /**
     * Attempt to fetch facets using the collectionIdsKey.
     * @param collectionIdsKey The key of the facets to fetch.
     * @throws AsyncException.FetchFailedException if the request fails.
     * @return A dictionary of objects associated to the key, cast it with the expected type.
     */
    override suspend fun attemptToFetchCollectionsFacets(collectionIdsKey: String): Map<String, Map<String, Any>> {

        // Without an index there is nothing to query, so the failure is reported as the same
        // exception type as a failed request.
        val index = AlgoliaClientHelper.getNewProductSearchIndex()
            ?: throw AsyncException.FetchFailedException("Failed to fetch collection facets: Index cannot be null")

        // Only the single facet named by the key is requested, so the result map is expected to
        // hold at most that key.
        val query = Query().apply {
            setFacets(collectionIdsKey)
        }

        return index.searchAlgoliaAsync(query, AlgoliaFacetsResponse::class.java)
            .facets
    }
}
