/*
 * Sorts collection products through Algolia by relying entirely on the base class, whose setup()
 * runs once at construction. The companion isEnabled() decides whether this source applies, based
 * on the Algolia integration settings and AlgoliaInitializerRepository.
 */
package co.belvirex.app.utils.dataSources.sort.algolia

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelperInterface
import co.belvirex.app.utils.repositories.algoliainitializer.AlgoliaInitializerRepository
import co.belvirex.utilities.extensions.kotlin.orFalse

import com.google.gson.Gson

@Deprecated("Will move to search module", ReplaceWith("co.belvirex.search.<someSubPackage>.<nameOfThisFile>"))
class DefaultAlgoliaCollectionSortDataSource(
    algoliaClientHelper: AlgoliaClientHelperInterface = AlgoliaClientHelper
) : BaseAlgoliaCollectionSortDataSource(algoliaClientHelper) {

    init {
        // Runs after the base class constructor has finished, so setup() sees a fully built base.
        setup()
    }

    companion object {
        /**
         * Requires an enabled Algolia integration, a non-empty sortOptions list and
         * AlgoliaInitializerRepository allowing sort and filter. With no integration found, the
         * null-safe calls make the result false before the repository is asked.
         */
        fun isEnabled(): Boolean {
            val algoliaIntegration =
                IntegrationHelper.findIntegration(
                    app = BelvirexConfiguration.app,
                    gson = Gson(),
                    searchPredicate = { it is AlgoliaIntegration && it.enabled }
                ) as? AlgoliaIntegration
            val isEnabled = algoliaIntegration?.enabled.orFalse()
            val collectionSortOptions = algoliaIntegration?.sortOptions

            return isEnabled &&
                !collectionSortOptions.isNullOrEmpty() && AlgoliaInitializerRepository.isEnabledForSortAndFilter()
        }
    }
}
