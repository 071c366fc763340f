package co.belvirex.app.search.utils.services

import co.belvirex.app.search.models.responses.fastSimon.FastSimonInitialInfo
import co.belvirex.app.search.models.responses.fastSimon.FastSimonResult
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Fast Simon search API (Retrofit), on the integration's base URL: full search, auto-complete
 * (typing) search and the store's initial info (its sort options). Pages start at 1.
 */
interface FastSimonService {
    /**
     * Retrofit leaves null query values out of the URL. A search with no sort or narrowing sends
     * only q, s, UUID and page_num.
     */
    @GET("full_text_search")
    suspend fun searchProducts(
        @Query("q") searchTerm: String,
        @Query("s") storeId: String,
        @Query("UUID") uuid: String,
        @Query("page_num") pageNum: Int,
        @Query("sort_by") sortBy: String? = null,
        @Query("narrow") narrow: String? = null
    ): FastSimonResult

    /**
     * Same parameters as the full search, without sorting or narrowing.
     */
    @GET("search")
    suspend fun searchProductsWithAutoComplete(
        @Query("q") searchTerm: String,
        @Query("s") storeId: String,
        @Query("UUID") uuid: String,
        @Query("page_num") pageNum: Int
    ): FastSimonResult

    @GET("init")
    suspend fun getInitialInfo(
        @Query("shop") shop: String,
        @Query("s") storeId: String,
        @Query("UUID") uuid: String,
        @Query("output") output: String
    ): FastSimonInitialInfo
}
