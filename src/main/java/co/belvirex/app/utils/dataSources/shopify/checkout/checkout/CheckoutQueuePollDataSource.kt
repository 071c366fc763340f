/*
 * Waits out a checkout throttle queue. Each round posts a GraphQL poll with the current token
 * through a Retrofit client that is built once per call, takes any new token from the reply, and
 * sleeps for the reply's pollAfterMs before the next round. It returns the token once the reply
 * says complete. It throws on a missing store, on a reply without poll data, on cancellation, or
 * after MAX_POLLS rounds. The volatile cancel flag is only ever set and never reset, so a canceled
 * instance cannot poll again.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.checkout

import co.belvirex.app.models.checkout.polling.QueuePollRequest
import co.belvirex.app.models.checkout.polling.QueuePollResponseData
import co.belvirex.app.models.checkout.polling.QueuePollTokenVariable
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.sealeds.exceptions.CheckoutCreationException
import kotlinx.coroutines.delay
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Waits in the store's checkout queue: posts the queue token to the store's Storefront GraphQL endpoint
 * (served under the one server setting by RetrofitHelper's routing)
 * until the queue says the wait is over, and returns the last token.
 */
class CheckoutQueuePollDataSource {

    private interface QueuePollService {
        @POST("api/2022-04/graphql.json")
        suspend fun poll(@Body request: QueuePollRequest): Response<QueuePollResponseData>
    }

    @Volatile
    private var canceled = false

    suspend fun queuePollCreateCheckout(initialQueueToken: String): String {
        val app = BelvirexConfiguration.app
        val store = app?.shopifyStore ?: throw CheckoutCreationException.CheckoutThrottleQueueFailure("no store")
        val service = RetrofitHelper
            .createClient(baseUrl = "https://$store.myshopify.com/", headers = listOf(TOKEN_HEADER to app.shopifyApiKey.orEmpty()))
            .create(QueuePollService::class.java)
        var token = initialQueueToken
        repeat(MAX_POLLS) {
            // Checked only before each post, so a cancel that arrives during a delay takes effect
            // when that wait ends.
            if (canceled) throw CheckoutCreationException.CallCanceledError()
            val reply = service.poll(QueuePollRequest(POLL_QUERY, QueuePollTokenVariable(token)))
            val info = reply.body()?.data?.poll
                ?: throw CheckoutCreationException.CheckoutThrottleQueueFailure("HTTP ${reply.code()}")
            // A reply without a token keeps the previous one.
            token = info.token ?: token
            if (info.complete == true) return token
            // When no reply gives a pollAfterMs, 120 waits of 5000 ms take at least ten minutes
            // before the timeout is thrown.
            delay(info.pollAfterMs ?: DEFAULT_POLL_AFTER_MS)
        }
        throw CheckoutCreationException.CheckoutThrottleTimedOut()
    }

    fun cancelQueuePollCreateCheckout() {
        canceled = true
    }

    private companion object {
        const val TOKEN_HEADER = "X-Shopify-Storefront-Access-Token"
        const val POLL_QUERY = "query poll(\$queueToken: String!) { poll(token: \$queueToken) { token complete pollAfterMs } }"
        const val MAX_POLLS = 120
        const val DEFAULT_POLL_AFTER_MS = 5000L
    }
}
