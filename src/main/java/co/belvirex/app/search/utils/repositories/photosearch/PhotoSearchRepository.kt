package co.belvirex.app.search.utils.repositories.photosearch

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.commondomain.integrations.IntegrationValues

/**
 * Search by photo is offered when the app's settings enable the photo search (syte) integration
 * with its key.
 */
object PhotoSearchRepository : PhotoSearchRepositoryInterface {
    override fun isEnabled(): Boolean =
        IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.SYTE)?.key?.isNotBlank() == true
}
