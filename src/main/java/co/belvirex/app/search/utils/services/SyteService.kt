package co.belvirex.app.search.utils.services

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/** Syte's visual search (Retrofit): the image goes up, the items found in it come back with their offers. */
interface SyteService {
    /**
     * The key travels as the sig query parameter; the body is the raw image.
     */
    @POST("offers/bb")
    suspend fun findItems(@Query("sig") key: String, @Body image: RequestBody): SyteBoundsResult
}

/** The items ("bounds") found in an image. */
class SyteBoundsResult(val bounds: List<SyteBound>? = null)

/** One item: what it is, its centre as fractions of the image's size and the matching products. */
class SyteBound(
    val label: String? = null,
    val center: List<Float>? = null,
    val offers: List<SyteOffer>? = null
)

/**
 * Only the product id is read from an offer.
 */
class SyteOffer(val productId: String? = null)
