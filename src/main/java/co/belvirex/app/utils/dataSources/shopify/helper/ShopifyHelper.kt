package co.belvirex.app.utils.dataSources.shopify.helper

import android.content.Context
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import com.shopify.buy3.GraphCall
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.GraphClient
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront
import kotlinx.coroutines.delay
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

    /**
     * Every call fails with NullDataException until this has run. A missing store or token throws
     * IllegalArgumentException.
     */
    override fun setupClient(context: Context) {
        val app = belvirexConfiguration.app
        val store = requireNotNull(app?.shopifyStore) { "The app has no Shopify store" }
        val token = requireNotNull(app?.shopifyApiKey) { "The app has no Storefront access token" }
        // The application context keeps the long-lived client from holding on to an Activity.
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
     * The Storefront API takes at most this many ids or items in one list argument, and pages of
     * at most this many entries.
     */
    private const val SHOP_LIMIT = 250

    /**
     * Items past the 250th are dropped without notice. For example, 300 ids become the first 250.
     */
    fun <T> trimInputArrayToShopLimit(items: List<T>): List<T> = items.take(SHOP_LIMIT)

    /**
     * For example, 0 becomes 1, 40 stays 40, and 500 becomes 250.
     */
    fun requestLimit(limit: Int): Int = limit.coerceIn(1, SHOP_LIMIT)

    /**
     * The country the shop prices in for this user: the shop's country (MultiCurrencyRepository's
     * locale); null when the Storefront API does not know it, and the query then goes without a
     * country context.
     */
    private val contextCountry: Storefront.CountryCode?
        get() = runCatching {
            // valueOf throws for a code the enum lacks. runCatching turns that into null, so the
            // query goes without a country.
            Storefront.CountryCode.valueOf(MultiCurrencyRepository.currentCurrencyLocale.country)
        }.getOrNull()

    /**
     * The block receives the query both as its receiver and as its argument.
     */
    fun performQueryWithCountryContext(
        block: Storefront.QueryRootQuery.(Storefront.QueryRootQuery) -> Unit
    ): Storefront.QueryRootQuery = contextCountry
        ?.let { country -> Storefront.query(country) { it.block(it) } }
        ?: Storefront.query { it.block(it) }

    /** Checkout queries carry the same country as the checkout's buyer identity. */
    fun performQueryWithCheckoutCountry(
        block: Storefront.QueryRootQuery.(Storefront.QueryRootQuery) -> Unit
    ): Storefront.QueryRootQuery = performQueryWithCountryContext(block)

    /**
     * This is the mutation counterpart of performQueryWithCountryContext, with the same fallback
     * when there is no country.
     */
    fun performMutationWithCheckoutCountry(
        block: Storefront.MutationQuery.(Storefront.MutationQuery) -> Unit
    ): Storefront.MutationQuery = contextCountry
        ?.let { country -> Storefront.mutation(country) { it.block(it) } }
        ?: Storefront.mutation { it.block(it) }

    /**
     * Sends the operation, and again after [delayMs] while [retryWhen] holds for the result, at
     * most [maxRetry] more times. The last result is then returned: its data, or its error.
     * The stand-in client keeps no response cache, so [useCache] has nothing to bypass.
     */
    suspend fun <T> performQuery(
        query: Storefront.Operation<T>,
        retryWhen: (GraphCallResult<T>) -> Boolean = { it !is GraphCallResult.Success },
        maxRetry: Int = DEFAULT_MAX_RETRY,
        useCache: Boolean = true,
        delayMs: Long = DEFAULT_DELAY_MS
    ): T {
        // The first call is always made. Then up to maxRetry more follow: with the defaults that
        // is 3 calls and 2 s of waiting.
        var result = requireClient().graphCall(query).result()
        var retries = 0
        // Under the default retryWhen, a Success with null data does not count as a failure, so it
        // is not retried.
        while (retries < maxRetry && retryWhen(result)) {
            delay(delayMs)
            result = requireClient().graphCall(query).result()
            retries++
        }
        // Only the last result counts. A Failure throws its error. A Success without data throws
        // GraphError.Unknown with the first error's message.
        return when (result) {
            is GraphCallResult.Success -> result.response.data
                ?: throw GraphError.Unknown(result.response.errors.firstOrNull()?.message() ?: "Empty Storefront reply")
            is GraphCallResult.Failure -> throw result.error
        }
    }

    suspend fun <T> performMutation(
        query: Storefront.Operation<T>,
        retryWhen: (GraphCallResult<T>) -> Boolean = { it !is GraphCallResult.Success },
        maxRetry: Int = DEFAULT_MAX_RETRY,
        delayMs: Long = DEFAULT_DELAY_MS
    ): T = performQuery(query, retryWhen, maxRetry, false, delayMs)

    private const val DEFAULT_MAX_RETRY = 2
    private const val DEFAULT_DELAY_MS = 1000L

    private suspend fun <T> GraphCall<T>.result(): GraphCallResult<T> = suspendCancellableCoroutine { continuation ->
        enqueue { result -> if (continuation.isActive) continuation.resume(result) }
        continuation.invokeOnCancellation { cancel() }
    }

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
        // Cancelling the coroutine also cancels the underlying GraphCall.
        continuation.invokeOnCancellation { cancel() }
    }
}
