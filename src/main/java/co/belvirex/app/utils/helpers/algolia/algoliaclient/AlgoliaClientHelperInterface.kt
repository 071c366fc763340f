package co.belvirex.app.utils.helpers.algolia.algoliaclient

import com.algolia.search.saas.Client
import com.algolia.search.saas.Index

/**
 * Callers can depend on this instead of the AlgoliaClientHelper object.
 */
interface AlgoliaClientHelperInterface {
    /** The client for the app's Algolia integration; null when it is off or incomplete. */
    val client: Client?

    /** The integration's product index; null without a client or index name. */
    fun getNewProductSearchIndex(): Index?

    /** An index of the integration's application by name; throws without a client. */
    fun getIndex(name: String): Index
}
