package co.belvirex.app.utils.repositories.wishlist

import com.shopify.buy3.Storefront

/** The customer's wishlists and the variants saved in them. */
interface WishlistListsInterface {
    /** True when the customer keeps several named lists (local wishlists v2). */
    val supportsMultiWishlist: Boolean
    fun getWishlistsForProduct(productVariantId: String): List<Wishlist>
    fun isProductInAnyList(productVariantId: String): Boolean
    fun getAllFavoriteVariantIds(): Set<String>
    suspend fun getWishlistCache(): Map<String, List<String>>
    suspend fun addVariantToWishlist(productVariantId: String, product: Storefront.Product)
    suspend fun removeVariantFromWishlist(listId: String, productVariantId: String, product: Storefront.Product)
}
