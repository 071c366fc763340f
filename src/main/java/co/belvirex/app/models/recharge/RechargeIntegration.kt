package co.belvirex.app.models.recharge

import co.belvirex.app.models.settings.integrations.Integration
import com.google.gson.annotations.SerializedName

/**
 * The recharge (subscriptions) integration of the app's settings: the provider's REST API at [apiUrl] (with the
 * integration's key) and the platform its subscriptions are checked out on.
 */
class RechargeIntegration(
    type: String? = null,
    enabled: Boolean = false,
    key: String? = null,
    val apiUrl: String? = null,
    val rechargePlatform: CheckoutPlatform? = null
) : Integration(type, enabled, key) {

    /**
     * The lowercase JSON values map to these constants. Gson reads any other value as a null
     * rechargePlatform.
     */
    enum class CheckoutPlatform {
        @SerializedName("shopify") SHOPIFY,
        @SerializedName("recharge") RECHARGE
    }
}
