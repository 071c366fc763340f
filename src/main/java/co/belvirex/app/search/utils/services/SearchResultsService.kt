package co.belvirex.app.search.utils.services

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The search APIs of the Searchanise and Spot integrations (Retrofit). Both answer with the ids
 * of the matching products, which are then read from Shopify.
 */
interface SearchaniseService {
    /**
     * start is an offset into the results, not a page number. With count 20, the third page starts
     * at 40.
     */
    @GET("search")
    suspend fun searchProducts(
        @Query("api_key") apiKey: String,
        @Query("q") searchTerm: String,
        @Query("start") start: Int,
        @Query("count") count: Int,
        @Query("in_stock") inStockOnly: Boolean
    ): ProductIdsResult
}

/**
 * The path is relative to the Spot base URL the client is made with; storeId fills the path
 * segment.
 */
interface SpotService {
    @POST("stores/{storeId}/search")
    suspend fun search(
        @retrofit2.http.Path("storeId") storeId: String,
        @Body request: SpotSearchRequest
    ): ProductIdsResult
}

/** A page of matches: the product ids (raw or global) and the total count. */
class ProductIdsResult(
    val productIds: List<String>? = null,
    val total: Int? = null
)

/** A Spot search: the clauses all products must match ([where]), an optional text, a page. */
class SpotSearchRequest(
    val where: List<Map<String, Any?>>,
    val text: String?,
    val page: Int,
    val perPage: Int
)
