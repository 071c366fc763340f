/*
 * Gson model for the configuration response, wrapping its section under the network key.
 */
package co.belvirex.app.utils.repositories.appstartup

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BelvirexStaticNetworkResponse(
    @SerializedName("network")
    @Expose
    val network: BelvirexStaticNetworkConfigResponse
)
