package co.belvirex.app.utils.dataSources.shopify.helper

import android.content.Context
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import com.shopify.buy3.GraphCall
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.GraphClient
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The app's Storefront API client: one GraphClient for the app's store (`<store>.myshopify.com`,
 * served under the one server setting by the client), and suspend calls over it.
 */
object ShopifyHelper : ShopifyHelperInterface {

    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration

    private var client: GraphClient? = null

    override fun setupClient(context: Context) {
        val app = belvirexConfiguration.app
        val store = requireNotNull(app?.shopifyStore) { "The app has no Shopify store" }
        val token = requireNotNull(app?.shopifyApiKey) { "The app has no Storefront access token" }
        client = GraphClient.builder(context.applicationContext)
            .shopDomain("$store.myshopify.com")
            .accessToken(token)
            .build()
    }

    private fun requireClient(): GraphClient =
        client ?: throw AsyncException.NullDataException("The Storefront client is not set up")

    override suspend fun performQuery(query: Storefront.QueryRootQuery): Storefront.QueryRoot =
        requireClient().queryGraph(query).await()

    override suspend fun performMutation(query: Storefront.MutationQuery): Storefront.Mutation =
        requireClient().mutateGraph(query).await()

    /**
     * A reply without data (errors only) fails with the first error's message.
     */
    private suspend fun <T> GraphCall<T>.await(): T = suspendCancellableCoroutine { continuation ->
        enqueue { result ->
            if (!continuation.isActive) return@enqueue
            when (result) {
                is GraphCallResult.Success -> result.response.data?.let { continuation.resume(it) }
                    ?: continuation.resumeWithException(
                        GraphError.Unknown(result.response.errors.firstOrNull()?.message() ?: "Empty Storefront reply")
                    )
                is GraphCallResult.Failure -> continuation.resumeWithException(result.error)
            }
        }
        continuation.invokeOnCancellation { cancel() }
    }
}
