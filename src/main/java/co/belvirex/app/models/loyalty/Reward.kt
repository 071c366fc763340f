package co.belvirex.app.models.loyalty

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A loyalty reward: one the customer can redeem, or, with [redeemedCode], one redeemed as a
 * discount code. [type] says which products it applies to: one-time (Shopify) products,
 * subscription (Recharge) products or both.
 */
data class Reward(
    @Expose @SerializedName("id") val id: Long?,
    @Expose @SerializedName("name") val name: String?,
    @Expose @SerializedName("pointsPrice") val pointsPrice: Int?,
    @Expose @SerializedName("redeemedCode") val redeemedCode: String?,
    @Expose @SerializedName("type") val type: String?
) {
    /**
     * Exact, case-sensitive matches: a null or unknown type makes all three checks false.
     */
    fun isShopifyType() = type == TYPE_SHOPIFY
    fun isRechargeType() = type == TYPE_RECHARGE
    fun isRechargeAndShopifyType() = type == TYPE_RECHARGE_AND_SHOPIFY

    companion object {
        const val TYPE_SHOPIFY = "shopify"
        const val TYPE_RECHARGE = "recharge"
        const val TYPE_RECHARGE_AND_SHOPIFY = "recharge_and_shopify"

        /**
         * One reward per string, in order. A malformed string makes Gson throw, and the whole list
         * fails.
         */
        fun fromJson(jsons: List<String>, gson: Gson): List<Reward> = jsons.map { gson.fromJson(it, Reward::class.java) }
    }
}
