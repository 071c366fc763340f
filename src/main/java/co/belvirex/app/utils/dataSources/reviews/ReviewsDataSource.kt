package co.belvirex.app.utils.dataSources.reviews

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.datamodel.helpers.RawIdHelper
import com.google.gson.JsonObject
import com.shopify.buy3.Storefront
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

internal interface YotpoService {
    @GET("{appKey}/products/{productId}/reviews.json")
    suspend fun getReviews(@Path("appKey") appKey: String, @Path("productId") productId: String): JsonObject

    @POST("reviews")
    suspend fun writeReview(@Body body: Map<String, @JvmSuppressWildcards Any>): JsonObject
}

/** A review a shopper writes. */
data class NewReview(val score: Int, val title: String, val content: String, val name: String, val email: String)

interface ReviewsDataSourceInterface {
    /** True while the settings have a review provider the app reads. */
    val isEnabled: Boolean

    suspend fun getProductReview(product: Storefront.Product): ProductReview

    /** Sends a review of the product; a refusal throws. */
    suspend fun writeReview(product: Storefront.Product, review: NewReview)
}

/**
 * Product reviews from the review provider of the settings' integrations: Yotpo's widget API
 * (reviews keyed by the product's raw id, the app key of the integration).
 */
object ReviewsDataSource : ReviewsDataSourceInterface {

    private val yotpoKey: String?
        get() = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.YOTPO_REVIEWS)?.key?.takeIf { it.isNotBlank() }

    private val yotpo: YotpoService
        get() = RetrofitHelper.createClient(IntegrationValues.YOTPO_REVIEWS.url, emptyList<Pair<String, String>>())
            .create(YotpoService::class.java)

    override val isEnabled: Boolean
        get() = yotpoKey != null

    override suspend fun getProductReview(product: Storefront.Product): ProductReview {
        val key = yotpoKey ?: throw IllegalStateException("No review provider")
        val response = yotpo.getReviews(key, RawIdHelper.rawId(product)).getAsJsonObject("response")
        val bottomline = response.getAsJsonObject("bottomline")
        val reviews = response.getAsJsonArray("reviews").map { it.asJsonObject }.map {
            Review(
                title = it.get("title").asString,
                user = it.getAsJsonObject("user").get("display_name").asString,
                content = it.get("content").asString,
                score = it.get("score").asFloat,
                verifiedBuyer = it.get("verified_buyer")?.asBoolean ?: false
            )
        }
        return ProductReview(bottomline.get("total_review").asInt, bottomline.get("average_score").asFloat, reviews)
    }

    override suspend fun writeReview(product: Storefront.Product, review: NewReview) {
        val key = yotpoKey ?: throw IllegalStateException("No review provider")
        yotpo.writeReview(
            mapOf(
                "appkey" to key,
                "sku" to RawIdHelper.rawId(product),
                "product_title" to product.title.orEmpty(),
                "product_url" to product.onlineStoreUrl.orEmpty(),
                "display_name" to review.name,
                "email" to review.email,
                "review_title" to review.title,
                "review_content" to review.content,
                "review_score" to review.score
            )
        )
    }
}
