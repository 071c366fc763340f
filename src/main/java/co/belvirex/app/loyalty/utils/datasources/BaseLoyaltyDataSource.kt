/*
 * Talks to a loyalty provider's REST API through Retrofit. Every public call first builds a
 * LoyaltyService for the integration's apiUrl, with the customer's Bearer token and an optional
 * API key. It then sends one request through the private enqueue extension, which moves answers to
 * the main thread and returns a CancellableRequest wrapping the Call. Customer and
 * redemption-check answers are parsed from raw JSON; the points balance and the pending-reward
 * flag go into LoyaltyRepository's LiveData. Redeemed rewards are checked for a code. Each
 * concrete provider is an object that supplies the integration, the loyalty class to parse into
 * and the cart-filtering flag.
 */
package co.belvirex.app.loyalty.utils.datasources

import android.os.Handler
import android.os.Looper
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepository
import co.belvirex.app.models.loyalty.Reward
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.loyalty.BaseLoyaltyIntegration
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.commondomain.models.Loyalty
import co.belvirex.commondomain.models.WayToEarnExtra
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The loyalty provider REST API, relative to the integration's apiUrl. */
internal interface LoyaltyService {
    /** {"token": String, "loyalty": {"pointsBalance": Int, ...}} */
    @GET("customer")
    fun fetchCustomer(): Call<JsonObject>

    @GET("ways-to-earn")
    fun fetchWaysToEarn(): Call<List<WayToEarnExtra>>

    @GET("rewards")
    fun fetchRewards(): Call<List<Reward>>

    /** {"hasRewardToApply": Boolean} */
    @GET("redemptions/pending")
    fun checkRedemption(): Call<JsonObject>

    /** The redeemed reward, with its redeemedCode. */
    @POST("rewards/{id}/redeem")
    fun redeemReward(@Path("id") id: Long): Call<Reward>
}

/**
 * A loyalty provider reached through its REST API (Bearer customer token, integration key as
 * X-Api-Key); the customer's loyalty is parsed into [loyaltyClass].
 */
abstract class BaseLoyaltyDataSource(
    private val integrationValue: IntegrationValues,
    private val loyaltyClass: Class<out Loyalty>
) : LoyaltyDataSourceInterface {

    /**
     * Turns the customer's loyalty JSON object into an instance of loyaltyClass.
     */
    private val gson = Gson()
    /**
     * Bound to the main looper, so every result callback runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Looked up afresh on each access. It is null when the integration is absent or is not a
     * BaseLoyaltyIntegration.
     */
    override val integration: BaseLoyaltyIntegration?
        get() = IntegrationHelper.getIntegration(integrationValue) as? BaseLoyaltyIntegration

    /**
     * Each read builds a new exception whose message starts with the integration's value.
     */
    override val fetchCustomerException: Throwable
        get() = AsyncException.NullDataException("${integrationValue.value}: customer without token or loyalty")

    override val redeemCodeException: Throwable
        get() = AsyncException.NullDataException("${integrationValue.value}: reward without id or code")

    private fun service(authToken: String, failure: ((Throwable) -> Unit)?): LoyaltyService? {
        // A local copy is needed because a property with a custom getter cannot be smart-cast
        // after the null check and may return something else on a second read.
        val integration = integration
        // Without an API url, failure is called at once on the caller's thread. null is returned,
        // so the caller's ?. chain yields no request.
        val apiUrl = integration?.apiUrl ?: run {
            failure?.invoke(AsyncException.FetchFailedException("${integrationValue.value}: no API url"))
            return null
        }
        // The key header is added only when the integration has a key. With token abc and no key,
        // the list holds just Authorization: Bearer abc.
        val headers = listOfNotNull("Authorization" to "Bearer $authToken", integration.key?.let { "X-Api-Key" to it })
        return RetrofitHelper.createClient(apiUrl, headers).create(LoyaltyService::class.java)
    }

    override fun fetchCustomer(
        authToken: String,
        success: (LoyaltyCustomerResponse) -> Unit,
        failure: ((Throwable) -> Unit)?
    ): CancellableRequest? = service(authToken, failure)?.fetchCustomer()?.enqueue(failure) { json ->
        val loyalty = json.get("loyalty")?.takeIf { it.isJsonObject }?.let { gson.fromJson(it, loyaltyClass) }
        val token = json.get("token")?.takeIf { it.isJsonPrimitive }?.asString
        // Set before success: fetchRedeemOptions reads the balance from this LiveData in its success.
        loyalty?.pointsBalance?.let { LoyaltyRepository.getPointsBalanceLiveData().value = it }
        success(LoyaltyCustomerResponse(token, loyalty))
    }

    override fun fetchWaysToEarnExtra(
        authToken: String,
        success: (List<WayToEarnExtra>) -> Unit,
        failure: ((Throwable) -> Unit)?
    ): CancellableRequest? = service(authToken, failure)?.fetchWaysToEarn()?.enqueue(failure, success)

    override fun fetchRedeemOptions(
        authToken: String,
        success: (List<Reward>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest? = service(authToken, failure)?.fetchRewards()?.enqueue(failure, success)

    override fun checkRedemption(authToken: String): CancellableRequest? =
        service(authToken, null)?.checkRedemption()?.enqueue(null) { json ->
            val hasRewardToApply = json.get("hasRewardToApply")?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
            LoyaltyRepository.getHasRewardToApplyLiveData().value = hasRewardToApply
        }

    override fun redeemReward(
        authToken: String,
        id: Long,
        success: (Reward) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest? = service(authToken, failure)?.redeemReward(id)?.enqueue(failure) { reward ->
        if (reward.redeemedCode.isNullOrBlank()) failure(redeemCodeException) else success(reward)
    }

    /**
     * Sends the call; a cancelled call reports nothing, a failed or empty answer reports to [failure]. Both report on
     * the main thread, where the repository's LiveData and request counting live.
     */
    private fun <T> Call<T>.enqueue(failure: ((Throwable) -> Unit)?, success: (T) -> Unit): CancellableRequest {
        // The member enqueue of Call takes precedence over this extension, so this is Retrofit's
        // asynchronous send, not a recursive call.
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                mainHandler.post {
                    // isCanceled is checked inside the posted block. A cancel that happens after
                    // the answer arrives but before this block runs still suppresses both
                    // callbacks.
                    val body = response.body()
                    when {
                        call.isCanceled -> Unit
                        // For example, a 404 answer reports FetchFailedException with the message
                        // "<integration value>: HTTP 404".
                        !response.isSuccessful ->
                            failure?.invoke(AsyncException.FetchFailedException("${integrationValue.value}: HTTP ${response.code()}"))
                        body == null -> failure?.invoke(AsyncException.NullDataException("${integrationValue.value}: empty answer"))
                        else -> success(body)
                    }
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                mainHandler.post { if (!call.isCanceled) failure?.invoke(t) }
            }
        })
        return object : CancellableRequest {
            // Cancels the underlying Call. Its callbacks then see isCanceled and report nothing.
            override fun cancel() = this@enqueue.cancel()
        }
    }
}
