/*
 * Serves user-generated images through one interface backed by two feeds. UGCDataSource delegates
 * to the first enabled feed, Yotpo before Foursixty, and chooses again on every call. The
 * Foursixty feed fetches the integration site's timeline through a fresh Retrofit client. It then
 * either groups the posts into categories or maps them to items, each carrying the ids of the
 * products the post is tagged with. With no feed enabled, the suspend calls throw
 * IllegalStateException, while galleryUrl returns null.
 */
package co.belvirex.app.utils.dataSources.ugc

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.ugc.ui.models.UGCItem
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.datamodel.models.ugc.UGCCategory
import co.belvirex.datamodel.models.ugc.UGCImage
import co.belvirex.datamodel.models.ugc.UGCProduct
import com.google.gson.JsonObject
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface FoursixtyService {
    @GET("{site}/timeline/")
    suspend fun getTimeline(@Path("site") site: String, @Query("for_product") productRawId: String?): JsonObject
}

interface UGCDataSourceInterface {
    /** True while the Shoppable Instagram integration is on. */
    val isEnabled: Boolean

    /** The feed's posts grouped by category, in feed order. */
    suspend fun getCategories(): List<UGCCategory>

    /** The posts tagging the product. */
    suspend fun getItems(productRawId: String): List<UGCItem>

    /** The feed's web gallery (of one product when given). */
    fun galleryUrl(productRawId: String?): String?
}

/** The UGC feed the settings pick: Yotpo's albums while that integration is on, else the Shoppable Instagram feed. */
object UGCDataSource : UGCDataSourceInterface {

    /**
     * Re-evaluated on every access; when both integrations are enabled, the Yotpo feed wins.
     */
    private val feed: UGCDataSourceInterface?
        get() = listOf(YotpoUGCDataSource, FoursixtyUGCDataSource).firstOrNull { it.isEnabled }

    private fun feed() = feed ?: throw IllegalStateException("No UGC integration")

    override val isEnabled: Boolean
        get() = feed != null

    override suspend fun getCategories(): List<UGCCategory> = feed().getCategories()

    override suspend fun getItems(productRawId: String): List<UGCItem> = feed().getItems(productRawId)

    override fun galleryUrl(productRawId: String?): String? = feed?.galleryUrl(productRawId)
}

/** The Shoppable Instagram feed (Foursixty timeline of the integration's site). */
object FoursixtyUGCDataSource : UGCDataSourceInterface {

    /**
     * A blank key counts as no integration, so this feed then reports itself disabled.
     */
    private val site: String?
        get() = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.SHOPPABLE_INSTAGRAM)?.key?.takeIf { it.isNotBlank() }

    override val isEnabled: Boolean
        get() = site != null

    private suspend fun posts(productRawId: String?): List<JsonObject> {
        val site = site ?: throw IllegalStateException("No UGC integration")
        // A new client is built per call. With a null product id, Retrofit leaves out the
        // for_product parameter, so the whole timeline comes back.
        return RetrofitHelper.createClient(IntegrationValues.SHOPPABLE_INSTAGRAM.url, emptyList<Pair<String, String>>())
            .create(FoursixtyService::class.java)
            .getTimeline(site, productRawId)
            .getAsJsonArray("results").map { it.asJsonObject }
    }

    private fun JsonObject.products() =
        getAsJsonArray("connected_products")?.map { UGCProduct(it.asJsonObject.get("product_id")?.asString) }.orEmpty()

    override suspend fun getCategories(): List<UGCCategory> {
        // The LinkedHashMap keeps categories in the order they first appear. A post listed under
        // two categories is added to both, and a post with no categories appears in none.
        val byCategory = LinkedHashMap<String, MutableList<UGCImage>>()
        posts(null).forEach { post ->
            val image = UGCImage(post.get("main_image_url").asString, post.products())
            post.getAsJsonArray("categories")?.forEach { byCategory.getOrPut(it.asString) { mutableListOf() }.add(image) }
        }
        return byCategory.map { (name, images) -> UGCCategory(name, images) }
    }

    override suspend fun getItems(productRawId: String): List<UGCItem> =
        posts(productRawId).map { UGCItem(it.get("main_image_url")?.asString, it.products()) }

    override fun galleryUrl(productRawId: String?): String? {
        val site = site ?: return null
        // Cuts the API base at api/, appends the site and a slash, adds ?for_product= with the id
        // when one is given, then passes the result through RetrofitHelper.routedUrl.
        return RetrofitHelper.routedUrl(IntegrationValues.SHOPPABLE_INSTAGRAM.url.substringBefore("api/") + site + "/" +
            (productRawId?.let { "?for_product=$it" } ?: ""))
    }
}
