package co.belvirex.datamodel.helpers

import android.util.Base64
import com.shopify.buy3.Storefront

/**
 * Storefront ids are base64 of `gid://shopify/<Type>/<raw id>` (plain gids are read as well); the
 * raw id is the last path segment, without any query.
 */
object RawIdHelper : RawIdHelperInterface {

    private const val GID_PREFIX = "gid://shopify/"

    override fun rawId(product: Storefront.Product): String = rawId(product.id.toString())

    override fun rawId(variant: Storefront.ProductVariant): String = rawId(variant.id.toString())

    override fun rawId(collection: Storefront.Collection): String = rawId(collection.id.toString())

    override fun rawId(customer: Storefront.Customer): String = rawId(customer.id.toString())

    override fun toProductId(rawId: String): String = globalId("Product", rawId)

    override fun toVariantId(rawId: String): String = globalId("ProductVariant", rawId)

    override fun toCollectionId(rawId: String): String = globalId("Collection", rawId)

    override fun toCollectionId(rawId: Long): String = globalId("Collection", rawId.toString())

    /**
     * The raw id inside a global id; a value that is no global id is returned as it is.
     */
    fun rawId(globalId: String): String {
        // A value that does not decode to the prefix, numeric or not, is returned unchanged.
        val gid = decodedGid(globalId) ?: return globalId
        return gid.substringBefore('?').substringAfterLast('/')
    }

    /**
     * The global id of [type] for [rawId]; an id that already is a global id is only re-encoded.
     */
    private fun globalId(type: String, rawId: String): String {
        // A global id that is already given keeps its own type; [type] applies only to raw ids.
        val gid = decodedGid(rawId) ?: "$GID_PREFIX$type/$rawId"
        // NO_WRAP keeps the result on one line with no trailing newline.
        return Base64.encodeToString(gid.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    private fun decodedGid(id: String): String? {
        // A plain gid is returned without trying to decode it.
        if (id.startsWith(GID_PREFIX)) return id
        val decoded = try {
            String(Base64.decode(id, Base64.DEFAULT), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            // Text that is not valid base64 counts as no global id.
            return null
        }
        // Text that decodes but does not start with the prefix also counts as no global id.
        return decoded.takeIf { it.startsWith(GID_PREFIX) }
    }
}
