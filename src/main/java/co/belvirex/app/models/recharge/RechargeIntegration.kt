package co.belvirex.app.models.recharge

import co.belvirex.app.models.settings.integrations.Integration
import com.google.gson.annotations.SerializedName

/**
 * The recharge (subscriptions) integration of the app's settings; [rechargePlatform] says which
 * checkout its subscriptions go through.
 */
class RechargeIntegration(
    type: String? = null,
    enabled: Boolean = false,
    key: String? = null,
    val rechargePlatform: CheckoutPlatform? = null
) : Integration(type, enabled, key) {

    enum class CheckoutPlatform {
        @SerializedName("shopify") SHOPIFY,
        @SerializedName("recharge") RECHARGE
    }
}
