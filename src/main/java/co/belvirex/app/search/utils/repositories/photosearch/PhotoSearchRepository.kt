package co.belvirex.app.search.utils.repositories.photosearch

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.search.modules.photosearch.viewobjects.DotMarker
import co.belvirex.app.search.utils.services.SyteService
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.commondomain.integrations.IntegrationValues
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Search by photo is offered when the app's settings enable the photo search (syte) integration
 * with its key; the search sends the image to Syte, which finds the items in it and the catalog
 * products that match each.
 */
object PhotoSearchRepository : PhotoSearchRepositoryInterface {
    /**
     * A blank key counts as no key, so isEnabled and findItems agree.
     */
    private val key: String?
        get() = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.SYTE)?.key?.takeIf { it.isNotBlank() }

    override fun isEnabled(): Boolean = key != null

    /** The items found in the [image] (the bytes of a JPEG or PNG file), as dots with their product ids. */
    suspend fun findItems(image: ByteArray): List<DotMarker> {
        val key = key ?: throw FeatureException.InvalidSearchException("Failed to search by photo: Syte key cannot be null")
        val service = RetrofitHelper.createClient(IntegrationValues.SYTE.url).create(SyteService::class.java)
        // Sent as raw bytes with a generic type; the image's format is not declared.
        val result = service.findItems(key, RequestBody.create(MediaType.parse("application/octet-stream"), image))
        // Dot ids are the item's index among all bounds, so ids skip numbers where items are
        // dropped.
        return result.bounds.orEmpty().mapIndexedNotNull { index, bound ->
            val ids = bound.offers.orEmpty().mapNotNull { it.productId }
            // Items without exactly two centre values are dropped.
            val center = bound.center?.takeIf { it.size == 2 } ?: return@mapIndexedNotNull null
            // Items matching no product are dropped too.
            DotMarker(index.toString(), bound.label.orEmpty(), center[0] to center[1], ids).takeIf { ids.isNotEmpty() }
        }
    }
}
