package co.belvirex.app.utils.helpers.algolia.algoliaclient

import co.belvirex.app.BuildConfig
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import com.algolia.search.saas.Client
import com.algolia.search.saas.Index
import java.net.URI

/**
 * Algolia client of the app's enabled Algolia integration (application id and search key). Its
 * host is the server setting's TLS address (the Algolia client itself always speaks https), so no
 * request leaves that host. The client is rebuilt when the integration's credentials change.
 */
object AlgoliaClientHelper : AlgoliaClientHelperInterface {
    /**
     * Keyed by (applicationId, key). The client is reused while both stay the same.
     */
    private var cached: Pair<Pair<String, String>, Client>? = null

    private val integration: AlgoliaIntegration?
        get() = IntegrationHelper.getIntegration<AlgoliaIntegration>()?.takeIf { it.enabled }

    override val client: Client?
        get() {
            // The integration being off, or either credential missing, gives null.
            val credentials = integration?.let { (it.applicationId ?: return null) to (it.key ?: return null) } ?: return null
            cached?.takeIf { it.first == credentials }?.let { return it.second }
            val uri = URI(BuildConfig.SERVER_TLS_URL)
            return Client(credentials.first, credentials.second, arrayOf("${uri.host}:${uri.port}"))
                .also { cached = credentials to it }
        }

    /** Read as a property by some callers and called as a function by others. */
    val newProductSearchIndex: Index?
        @JvmName("newProductSearchIndex") get() = getNewProductSearchIndex()

    /**
     * The integration is looked up on every call, so a changed index name takes effect at once.
     */
    override fun getNewProductSearchIndex(): Index? =
        integration?.productIndexName?.let { name -> client?.getIndex(name) }

    override fun getIndex(name: String): Index =
        client?.getIndex(name) ?: throw IllegalStateException("Algolia is not enabled")
}
