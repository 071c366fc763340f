/*
 * Asks Nosto's GraphQL API which products relate to one product and returns their raw ids. Each
 * call reads the integration's token, builds a client that sends basic auth with that token as the
 * password, posts RELATED_QUERY with the product id and relationship type, and reads the ids from
 * the reply.
 */
package co.belvirex.app.utils.dataSources.nosto

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.productdetailsmodels.models.blocks.NostoRelationship
import co.belvirex.app.utils.helpers.BasicAuthHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.commondomain.integrations.IntegrationValues
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST

internal interface NostoService {
    @POST("v1/graphql")
    suspend fun query(@Body body: Map<String, @JvmSuppressWildcards Any>): JsonObject
}

interface NostoDataSourceInterface {
    /** True while the Nosto integration is on. */
    val isEnabled: Boolean

    /** The raw ids of the products Nosto relates to the product (its raw id) by [relationship], best first. */
    suspend fun getRelatedProductIds(productRawId: String, relationship: NostoRelationship): List<String>
}

/** Nosto's product recommendations over its GraphQL API, authorised by the integration's API token. */
object NostoDataSource : NostoDataSourceInterface {

    /**
     * Null while the integration is off or its key is blank, so isEnabled and each request follow
     * the current settings.
     */
    private val token: String?
        get() = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.NOSTO)?.key?.takeIf { it.isNotBlank() }

    override val isEnabled: Boolean
        get() = token != null

    override suspend fun getRelatedProductIds(productRawId: String, relationship: NostoRelationship): List<String> {
        val token = token ?: throw IllegalStateException("No Nosto integration")
        // Only FREQUENTLY_BOUGHT_TOGETHER maps to BOUGHT_TOGETHER; every other relationship asks
        // for VIEWED_TOGETHER.
        val type = if (relationship == NostoRelationship.FREQUENTLY_BOUGHT_TOGETHER) "BOUGHT_TOGETHER" else "VIEWED_TOGETHER"
        val reply = RetrofitHelper.createClient(IntegrationValues.NOSTO.url, listOf(BasicAuthHelper.KEY to BasicAuthHelper.value(password = token)))
            .create(NostoService::class.java)
            .query(mapOf("query" to RELATED_QUERY, "variables" to mapOf("ids" to listOf(productRawId), "relationship" to type)))
        // A reply that carries an errors array becomes an exception before the data path is read.
        reply.getAsJsonArray("errors")?.let { throw IllegalStateException("Nosto: $it") }
        // Walks data.recos.related.primary and keeps each entry's productId in the order Nosto
        // sends them.
        return reply.getAsJsonObject("data").getAsJsonObject("recos").getAsJsonObject("related")
            .getAsJsonArray("primary").map { it.asJsonObject.get("productId").asString }
    }

    private const val RELATED_QUERY =
        "query(\$ids: [String!]!, \$relationship: Relationship!) { recos(preview: false) { related(relationship: \$relationship, productIds: \$ids) { primary { productId } } } }"
}
