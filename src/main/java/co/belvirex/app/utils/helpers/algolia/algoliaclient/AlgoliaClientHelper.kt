package co.belvirex.app.utils.helpers.algolia.algoliaclient

import android.net.Uri
import co.belvirex.app.BuildConfig
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import com.algolia.search.saas.Client
import com.algolia.search.saas.Index

/**
 * The Algolia search client of the app's Algolia integration (application id and search key from
 * the settings), talking to the one server setting's host instead of Algolia's own hosts.
 */
object AlgoliaClientHelper {

    private val integration: AlgoliaIntegration?
        get() = IntegrationHelper.getIntegration<AlgoliaIntegration>()

    val client: Client?
        get() {
            val integration = integration ?: return null
            val applicationId = integration.applicationId ?: return null
            val apiKey = integration.key ?: return null
            val host = Uri.parse(BuildConfig.SERVER_URL).let { "${it.host}:${it.port}" }
            return Client(applicationId, apiKey, arrayOf(host))
        }

    /** The index of the integration's products; null without an integration or index name. */
    fun getNewProductSearchIndex(): Index? {
        val indexName = integration?.productIndexName ?: return null
        return client?.getIndex(indexName)
    }
}
