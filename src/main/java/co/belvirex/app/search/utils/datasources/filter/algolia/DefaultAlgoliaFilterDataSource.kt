/*
 * Algolia filter data source that is enabled only when the Algolia integration is on and the
 * initializer repository allows Algolia for sort and filter.
 */
package co.belvirex.app.search.utils.datasources.filter.algolia

import co.belvirex.app.utils.repositories.algoliainitializer.AlgoliaInitializerRepository
import co.belvirex.utilities.extensions.kotlin.orFalse

object DefaultAlgoliaFilterDataSource : BaseAlgoliaFilterDataSource() {

    override val isEnabled: Boolean
        get() = getIntegration()?.enabled.orFalse()
                && AlgoliaInitializerRepository.isEnabledForSortAndFilter()
}
