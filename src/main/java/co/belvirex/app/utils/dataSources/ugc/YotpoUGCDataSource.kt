/*
 * Reads Yotpo's UGC albums through a Retrofit client that is rebuilt on each access of service.
 * getCategories turns each album into a category of its images, and getItems reads one product's
 * album. Each image keeps its URL and the domain_key of every product tagged in it. key() throws
 * IllegalStateException before any request when the integration is off or its key is blank.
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

internal interface YotpoUGCService {
    @GET("{appKey}/albums")
    suspend fun getAlbums(@Path("appKey") appKey: String): JsonObject

    @GET("{appKey}/albums/product/{productId}")
    suspend fun getProductAlbum(@Path("appKey") appKey: String, @Path("productId") productRawId: String): JsonObject
}

/** Yotpo's UGC albums (widget API, the integration's app key): the shop's albums, and the images tagging a product. */
object YotpoUGCDataSource : UGCDataSourceInterface {

    private val appKey: String?
        get() = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.YOTPO_UGC)?.key?.takeIf { it.isNotBlank() }

    /**
     * A getter, so every call gets a new client and service.
     */
    private val service: YotpoUGCService
        get() = RetrofitHelper.createClient(IntegrationValues.YOTPO_UGC.url, emptyList<Pair<String, String>>()).create(YotpoUGCService::class.java)

    private fun key() = appKey ?: throw IllegalStateException("No Yotpo UGC integration")

    override val isEnabled: Boolean
        get() = appKey != null

    private fun JsonObject.images() = getAsJsonArray("images").map { it.asJsonObject }.map { image ->
        UGCImage(image.get("image_url").asString,
            image.getAsJsonArray("tagged_products")?.map { UGCProduct(it.asJsonObject.get("domain_key")?.asString) }.orEmpty())
    }

    /**
     * Albums sit under response.albums, and each album's images sit in its own images array.
     */
    override suspend fun getCategories(): List<UGCCategory> =
        service.getAlbums(key()).getAsJsonObject("response").getAsJsonArray("albums")
            .map { it.asJsonObject }.map { UGCCategory(it.get("name").asString, it.images()) }

    /**
     * Reuses the image parser on the response object, then copies each image's URL and products
     * into a UGCItem.
     */
    override suspend fun getItems(productRawId: String): List<UGCItem> =
        service.getProductAlbum(key(), productRawId).getAsJsonObject("response").images().map { UGCItem(it.imageUrl, it.products) }

    /** Yotpo's albums have no hosted gallery page to open. */
    override fun galleryUrl(productRawId: String?): String? = null
}
