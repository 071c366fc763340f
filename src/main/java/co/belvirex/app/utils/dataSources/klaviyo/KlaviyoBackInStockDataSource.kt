package co.belvirex.app.utils.dataSources.klaviyo

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.commondomain.integrations.IntegrationValues
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Form-encoded POST. The field names a, email, variant and platform are the service's own and must
 * stay as they are.
 */
internal interface KlaviyoBackInStockService {
    /** Klaviyo's back-in-stock subscription: [publicKey] is the shop's public API key, [variant] a raw variant id. */
    @FormUrlEncoded
    @POST("v1/catalog/subscribe")
    suspend fun subscribe(
        @Field("a") publicKey: String,
        @Field("email") email: String,
        @Field("variant") variant: String,
        @Field("platform") platform: String = "shopify",
    ): ResponseBody
}

interface BackInStockDataSourceInterface {
    /** True while the shop has back-in-stock notices (the Klaviyo integration with its public key). */
    val isEnabled: Boolean

    /** Asks for an e-mail to [email] once the variant is for sale again; a refusal throws. */
    suspend fun subscribe(email: String, variantRawId: String)
}

/** Back-in-stock notices through the shop's Klaviyo integration. */
object KlaviyoBackInStockDataSource : BackInStockDataSourceInterface {

    /**
     * Read afresh on each access, and a blank key counts as no integration.
     */
    private val publicKey: String?
        get() = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.KLAVIYO)?.key?.takeIf { it.isNotBlank() }

    override val isEnabled: Boolean
        get() = publicKey != null

    override suspend fun subscribe(email: String, variantRawId: String) {
        // Without a key this throws instead of sending, so callers check isEnabled first.
        val key = publicKey ?: throw IllegalStateException("No Klaviyo integration")
        // Builds a new client on each call with no extra headers. The unread reply body is closed
        // to release its connection, and an HTTP error status makes Retrofit throw.
        RetrofitHelper.createClient(IntegrationValues.KLAVIYO.url, emptyList<Pair<String, String>>())
            .create(KlaviyoBackInStockService::class.java)
            .subscribe(key, email, variantRawId)
            .close()
    }
}
