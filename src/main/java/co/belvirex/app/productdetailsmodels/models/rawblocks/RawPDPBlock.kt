/*
 * Holds one raw product-page block as parsed from JSON: a type, an id, free-form features and
 * metadata objects, and tags. The accessors each read one key from those objects and return null,
 * an empty list or the caller's default when the object or the key is absent.
 */
package co.belvirex.app.productdetailsmodels.models.rawblocks

import com.google.gson.JsonObject

data class RawPDPBlock(
    val type: RawPDPBlockType? = null,
    val id: String? = null,
    val features: JsonObject? = null,
    val metadata: JsonObject? = null,
    val tags: List<String>? = null
) {
    fun getFromMetadata(key: String): String? = metadata?.get(key)?.asString

    fun getFromFeatures(key: String): String? = features?.get(key)?.asString

    fun getFromFeaturesAsBoolean(key: String, default: Boolean): Boolean = features?.get(key)?.asBoolean ?: default

    /**
     * The vendor entry must be a nested object; any other value, including a plain string, gives
     * null here instead of a cast failure.
     */
    fun getFromVendor(key: String): String? = (metadata?.get("vendor") as? JsonObject)?.get(key)?.asString

    fun getFromMetadataAsListOfStrings(key: String): List<String> =
        metadata?.get(key)?.asJsonArray?.map { element -> element.asString } ?: emptyList()

    fun getFromMetadataAsListOfObjects(key: String): List<JsonObject> =
        metadata?.get(key)?.asJsonArray?.map { element -> element.asJsonObject } ?: emptyList()

    fun getFromMetadataAsBoolean(key: String, default: Boolean): Boolean = metadata?.get(key)?.asBoolean ?: default

    fun getFromMetadataAsFloat(key: String): Float? = metadata?.get(key)?.asFloat

    fun getFromMetadataAsJsonObject(key: String): JsonObject? = metadata?.get(key)?.asJsonObject
}
