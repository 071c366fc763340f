package co.belvirex.app.utils.repositories.appstartup

import retrofit2.http.GET

/**
 * The Belvirex CDN's static network configuration.
 */
interface BelvirexCDNService {
    /**
     * This is a relative path, resolved against the Retrofit base URL, which must end with a
     * slash.
     */
    @GET("network.json")
    suspend fun network(): BelvirexStaticNetworkResponse
}
