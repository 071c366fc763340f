package co.belvirex.app.utils.dataSources.shop

import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The Storefront GraphQL API behind the Shopify CDN proxy; [shopName] tells the proxy which store.
 */
interface BelvirexShopService {
    /**
     * encoded = true keeps the slashes in path unescaped, so a path with several segments reaches
     * the proxy intact.
     */
    @POST("{path}")
    suspend fun fetchShop(
        @Path(value = "path", encoded = true) path: String,
        @Query("shop") shopName: String,
        @Body query: JsonObject
    ): ResponseBody
}
