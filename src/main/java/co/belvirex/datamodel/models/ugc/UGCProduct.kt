package co.belvirex.datamodel.models.ugc

/** A shop product tagged in a shopper's photo. */
data class UGCProduct(val productId: String?)

/** A group of shoppers' photos, each with the products tagged in it. */
data class UGCCategory(val name: String, val images: List<UGCImage>)

/**
 * One photo and the products tagged in it; a product's id may be null.
 */
data class UGCImage(val imageUrl: String, val products: List<UGCProduct>)
