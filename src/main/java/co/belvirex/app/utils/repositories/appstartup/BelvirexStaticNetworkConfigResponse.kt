/*
 * Gson model for the network section, holding the optional shopify-cdn value.
 */
package co.belvirex.app.utils.repositories.appstartup

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BelvirexStaticNetworkConfigResponse(
    @SerializedName("shopify-cdn")
    @Expose
    val shopifyCDN: String?
)
