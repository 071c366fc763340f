/*
 * Fetches the signed-in customer's subscriptions from the recharge integration's API.
 * fetchSubscriptions takes the enabled recharge integration's URL and key and the stored user
 * token. It builds a Retrofit client with those headers and calls the subscriptions endpoint. The
 * model classes mirror the JSON through Gson annotations, and a missing list in the reply becomes
 * an empty one.
 */
package co.belvirex.app.subscriptions

import co.belvirex.app.models.recharge.RechargeIntegration
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.integrations.IntegrationValues
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import retrofit2.http.GET

/** One of the customer's subscriptions: a variant delivered every [orderIntervalFrequency] [orderIntervalUnit]s. */
data class CustomerSubscription(
    @Expose @SerializedName("id") val id: Long?,
    @Expose @SerializedName("productTitle") val productTitle: String?,
    @Expose @SerializedName("variantTitle") val variantTitle: String?,
    @Expose @SerializedName("quantity") val quantity: Int?,
    @Expose @SerializedName("price") val price: String?,
    @Expose @SerializedName("currency") val currency: String?,
    @Expose @SerializedName("orderIntervalFrequency") val orderIntervalFrequency: Int?,
    @Expose @SerializedName("orderIntervalUnit") val orderIntervalUnit: String?,
    @Expose @SerializedName("nextChargeScheduledAt") val nextChargeScheduledAt: String?,
    @Expose @SerializedName("status") val status: String?
)

/** {"subscriptions": [...]} */
data class CustomerSubscriptionsResponse(@Expose @SerializedName("subscriptions") val subscriptions: List<CustomerSubscription>?)

/** The subscriptions provider's REST API, relative to the recharge integration's apiUrl. */
internal interface SubscriptionsService {
    /**
     * The path is resolved against the base URL the client is built with, the integration's
     * apiUrl.
     */
    @GET("subscriptions")
    suspend fun fetchSubscriptions(): CustomerSubscriptionsResponse
}

/**
 * The view model depends on this interface, so it can be given another source.
 */
interface SubscriptionsDataSourceInterface {
    /** The signed-in customer's subscriptions; throws when there is no integration or no signed-in customer. */
    suspend fun fetchSubscriptions(): List<CustomerSubscription>
}

/**
 * The recharge integration's subscriptions API: the customer's access token as Bearer, the integration key as
 * X-Api-Key.
 */
object SubscriptionsDataSource : SubscriptionsDataSourceInterface {

    override suspend fun fetchSubscriptions(): List<CustomerSubscription> {
        // Yields null when the recharge integration is not enabled or is not a
        // RechargeIntegration, and the next line turns that null into an exception.
        val integration = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.RECHARGE) as? RechargeIntegration
        val apiUrl = integration?.apiUrl ?: throw AsyncException.FetchFailedException("recharge: no API url")
        // An expired token is treated like no token, so the call fails before any request is made.
        val token = PreferencesHelper.getInstance().userToken?.takeIf { !it.isExpired() }?.accessToken
            ?: throw AsyncException.NullDataException("recharge: no signed-in customer")
        // Authorization is always sent; X-Api-Key is sent only when the integration has a key.
        val headers = listOfNotNull("Authorization" to "Bearer $token", integration.key?.let { "X-Api-Key" to it })
        // A new client is built on every call from the current URL and headers.
        return RetrofitHelper.createClient(apiUrl, headers).create(SubscriptionsService::class.java)
            .fetchSubscriptions().subscriptions.orEmpty()
    }
}
