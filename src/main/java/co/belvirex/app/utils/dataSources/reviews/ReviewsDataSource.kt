/*
 * Reads and writes product reviews through one of four review APIs. The provider getter picks the
 * integration from the settings; getProductReview and writeReview each read it once, build a fresh
 * Retrofit client for that provider's URL and branch on its type. Each branch maps that provider's
 * JSON fields onto ProductReview and Review, or builds that provider's request body from a
 * NewReview.
 */
package co.belvirex.app.utils.dataSources.reviews

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import co.belvirex.app.models.settings.integrations.Integration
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
import retrofit2.http.Query

/**
 * Yotpo's endpoints: reviews are read per app key and product id, and a new review carries the app
 * key in its body.
 */
internal interface YotpoService {
    @GET("{appKey}/products/{productId}/reviews.json")
    suspend fun getReviews(@Path("appKey") appKey: String, @Path("productId") productId: String): JsonObject

    @POST("reviews")
    suspend fun writeReview(@Body body: Map<String, @JvmSuppressWildcards Any>): JsonObject
}

/**
 * Stamped's endpoints take the API key as a query parameter on both read and write.
 */
internal interface StampedService {
    @GET("widget/reviews")
    suspend fun getReviews(@Query("apiKey") apiKey: String, @Query("productId") productId: String): JsonObject

    @POST("reviews3")
    suspend fun writeReview(@Query("apiKey") apiKey: String, @Body body: Map<String, @JvmSuppressWildcards Any>): JsonObject
}

/**
 * Okendo's endpoints put the subscriber id and the product id, with a shopify- prefix, in the
 * path, and the count and rating come from a separate aggregate endpoint.
 */
internal interface OkendoService {
    @GET("stores/{subscriberId}/products/shopify-{productId}/reviews")
    suspend fun getReviews(@Path("subscriberId") subscriberId: String, @Path("productId") productId: String): JsonObject

    @GET("stores/{subscriberId}/products/shopify-{productId}/review_aggregate")
    suspend fun getAggregate(@Path("subscriberId") subscriberId: String, @Path("productId") productId: String): JsonObject

    @POST("stores/{subscriberId}/products/shopify-{productId}/reviews")
    suspend fun writeReview(
        @Path("subscriberId") subscriberId: String, @Path("productId") productId: String, @Body body: Map<String, @JvmSuppressWildcards Any>
    ): JsonObject
}

/**
 * TrustSpot reads by key and product id in the path, here the raw id in the sku slot, and writes
 * with the key in the body.
 */
internal interface TrustSpotService {
    @GET("product_reviews/{key}/{sku}")
    suspend fun getReviews(@Path("key") key: String, @Path("sku") sku: String): JsonObject

    @POST("product_review")
    suspend fun writeReview(@Body body: Map<String, @JvmSuppressWildcards Any>): JsonObject
}

/** A review a shopper writes. */
data class NewReview(val score: Int, val title: String, val content: String, val name: String, val email: String)

/**
 * Callers should check isEnabled first; both methods throw IllegalStateException when no provider
 * matches.
 */
interface ReviewsDataSourceInterface {
    /** True while the settings have a review provider the app reads. */
    val isEnabled: Boolean

    /**
     * The review count, the average rating and the listed reviews of the product, from the current
     * provider.
     */
    suspend fun getProductReview(product: Storefront.Product): ProductReview

    /** Sends a review of the product; a refusal throws. */
    suspend fun writeReview(product: Storefront.Product, review: NewReview)
}

/**
 * Product reviews from the review provider of the settings' integrations: the first enabled one with a
 * key among Yotpo's widget API (the app key), Stamped (the public API key), Okendo (the subscriber id)
 * and TrustSpot (the API key); products go by their raw id.
 */
object ReviewsDataSource : ReviewsDataSourceInterface {

    /**
     * Only which types qualify comes from this list; its order does not set priority.
     */
    private val providers = listOf(IntegrationValues.YOTPO_REVIEWS, IntegrationValues.STAMPED, IntegrationValues.OKENDO, IntegrationValues.TRUST_SPOT)

    /**
     * Recomputed on each access: the first integration, in the settings' own order, that is
     * enabled, has a non-blank key and has one of the four types. Null when there are no
     * integrations or none match.
     */
    private val provider: Integration?
        get() = IntegrationHelper.currentIntegrations()?.firstOrNull { integration ->
            integration.enabled && !integration.key.isNullOrBlank() && providers.any { it.value == integration.type }
        }

    /**
     * Builds a new client for each call, with no extra headers, against that provider's base URL.
     */
    private inline fun <reified T> service(values: IntegrationValues): T =
        RetrofitHelper.createClient(values.url, emptyList<Pair<String, String>>()).create(T::class.java)

    override val isEnabled: Boolean
        get() = provider != null

    override suspend fun getProductReview(product: Storefront.Product): ProductReview {
        // Reading provider once keeps the key and the type from the same integration even if the
        // settings change during the call.
        val integration = provider ?: throw IllegalStateException("No review provider")
        // The filter in provider admits only integrations with a non-blank key, so the key is
        // present here.
        val key = integration.key!!
        val id = RawIdHelper.rawId(product)
        return when (integration.type) {
            // For Stamped, total and rating come straight from the reply; a review counts as
            // verified only when reviewVerifiedType is 1, and a missing field gives false.
            IntegrationValues.STAMPED.value -> service<StampedService>(IntegrationValues.STAMPED).getReviews(key, id).let { json ->
                ProductReview(json.get("total").asInt, json.get("rating").asFloat, json.getAsJsonArray("data").map { it.asJsonObject }.map {
                    Review(it.get("reviewTitle").asString, it.get("author").asString, it.get("reviewMessage").asString,
                        it.get("reviewRating").asFloat, it.get("reviewVerifiedType")?.asInt == 1)
                })
            }
            // For Okendo, two requests run one after the other: the aggregate for count and rating
            // total, then the list of reviews.
            IntegrationValues.OKENDO.value -> service<OkendoService>(IntegrationValues.OKENDO).let { okendo ->
                val aggregate = okendo.getAggregate(key, id).getAsJsonObject("reviewAggregate")
                val count = aggregate.get("reviewCount").asInt
                val reviews = okendo.getReviews(key, id).getAsJsonArray("reviews").map { it.asJsonObject }.map {
                    val reviewer = it.getAsJsonObject("reviewer")
                    Review(it.get("title").asString, reviewer.get("displayName").asString, it.get("body").asString,
                        it.get("rating").asFloat, reviewer.get("isVerified")?.asBoolean ?: false)
                }
                // The average is the ratings total divided by the count, for example 18 over 4
                // reviews gives 4.5. A count of 0 gives 0 instead of a float division by zero.
                ProductReview(count, if (count == 0) 0f else aggregate.get("reviewRatingValuesTotal").asFloat / count, reviews)
            }
            // For TrustSpot, total_reviews and avg_rating come from the reply, and a missing
            // verified flag counts as false.
            IntegrationValues.TRUST_SPOT.value -> service<TrustSpotService>(IntegrationValues.TRUST_SPOT).getReviews(key, id).let { json ->
                ProductReview(json.get("total_reviews").asInt, json.get("avg_rating").asFloat, json.getAsJsonArray("product_reviews").map { it.asJsonObject }.map {
                    Review(it.get("title").asString, it.get("customer_name").asString, it.get("comment").asString,
                        it.get("rating").asFloat, it.get("verified")?.asBoolean ?: false)
                })
            }
            else -> yotpoReview(key, id)
        }
    }

    /**
     * Because provider admits only the four types, the else branch that calls this handles only
     * Yotpo. The counts and average come from response.bottomline and each user's display_name
     * becomes the reviewer.
     */
    private suspend fun yotpoReview(key: String, id: String): ProductReview {
        val response = service<YotpoService>(IntegrationValues.YOTPO_REVIEWS).getReviews(key, id).getAsJsonObject("response")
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

    /**
     * Each branch posts the same review under that provider's field names; the reply is ignored,
     * and a non-2xx status makes Retrofit's suspend call throw, which is how a refusal reaches the
     * caller.
     */
    override suspend fun writeReview(product: Storefront.Product, review: NewReview) {
        val integration = provider ?: throw IllegalStateException("No review provider")
        val key = integration.key!!
        val id = RawIdHelper.rawId(product)
        // A missing title or store URL is sent as an empty string, so the body maps hold no null
        // values.
        val title = product.title.orEmpty()
        val url = product.onlineStoreUrl.orEmpty()
        when (integration.type) {
            IntegrationValues.STAMPED.value -> service<StampedService>(IntegrationValues.STAMPED).writeReview(
                key, mapOf("productId" to id, "productName" to title, "productUrl" to url, "author" to review.name, "email" to review.email,
                    "reviewTitle" to review.title, "reviewMessage" to review.content, "reviewRating" to review.score)
            )
            // Okendo puts the product in the path and nests the reviewer's name and e-mail under
            // reviewer.
            IntegrationValues.OKENDO.value -> service<OkendoService>(IntegrationValues.OKENDO).writeReview(
                key, id, mapOf("rating" to review.score, "title" to review.title, "body" to review.content,
                    "reviewer" to mapOf("displayName" to review.name, "email" to review.email))
            )
            IntegrationValues.TRUST_SPOT.value -> service<TrustSpotService>(IntegrationValues.TRUST_SPOT).writeReview(
                mapOf("key" to key, "sku" to id, "product_name" to title, "product_url" to url, "customer_name" to review.name,
                    "customer_email" to review.email, "rating" to review.score, "title" to review.title, "comment" to review.content)
            )
            else -> service<YotpoService>(IntegrationValues.YOTPO_REVIEWS).writeReview(
                mapOf(
                    "appkey" to key,
                    "sku" to id,
                    "product_title" to title,
                    "product_url" to url,
                    "display_name" to review.name,
                    "email" to review.email,
                    "review_title" to review.title,
                    "review_content" to review.content,
                    "review_score" to review.score
                )
            )
        }
    }
}
