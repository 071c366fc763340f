/*
 * Pairs a collection with an image URL that may be null.
 */
package co.belvirex.datamodel.models.commerce

data class BelvirexCollectionWithImage(
    val collection: BelvirexCollection,
    val imageUrl: String?
)
