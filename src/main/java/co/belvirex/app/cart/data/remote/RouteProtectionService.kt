package co.belvirex.app.cart.data.remote

import co.belvirex.app.cart.data.remote.responses.RouteProtectionQuoteResult
import co.belvirex.commondomain.integrations.IntegrationRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The order-protection quote, a cloud function of the app's Parse server. */
interface RouteProtectionService {
    /**
     * This is a relative path, so the Retrofit base URL must be the Parse server root ending in a
     * slash. A non-2xx reply comes back in the Response rather than throwing, and result is null
     * when the reply lacks it.
     */
    @POST("functions/fetchRouteProtectionQuote")
    suspend fun fetchProtectionQuote(@Body params: IntegrationRequest): Response<QuoteReply>

    /** A Parse cloud function's reply wraps its value in `result`. */
    data class QuoteReply(val result: RouteProtectionQuoteResult?)
}
