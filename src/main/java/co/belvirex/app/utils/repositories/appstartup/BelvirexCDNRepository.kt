/*
 * Fetches the Shopify CDN address from a fixed configuration endpoint. The Retrofit client is
 * built lazily on the first call, with no extra headers, and reused by every later request.
 */
package co.belvirex.app.utils.repositories.appstartup

import co.belvirex.app.utils.helpers.RetrofitHelper

class BelvirexCDNRepository(
    private val retrofitHelper: RetrofitHelper = RetrofitHelper
) {
    private val client: BelvirexCDNService by lazy {
        retrofitHelper.createClient(
            baseUrl = CDN_BASE_URL,
            headerMap = null,
            xAuthorizationPropertyName = "X-Authorization"
        ).create(BelvirexCDNService::class.java)
    }

    suspend fun getShopifyCDNUrl(): String? {
        return client.network().network.shopifyCDN
    }

    companion object {
        private const val CDN_BASE_URL = "https://cdn.storefront.example/"
    }
}
