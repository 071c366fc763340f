package co.belvirex.app.utils.repositories.wishlist

import co.belvirex.datamodel.models.wishlist.Wishlist
import com.belvirex.tracker.events.WishlistAddType
import com.shopify.buy3.Storefront

/** The customer's wishlists and the variants saved in them. */
interface WishlistListsInterface {
    /** True when the customer keeps several named lists (local wishlists v2). */
    val supportsMultiWishlist: Boolean
    /**
     * Every list that holds this variant id; empty when none does.
     */
    fun getWishlistsForProduct(productVariantId: String): List<Wishlist>
    fun isProductInAnyList(productVariantId: String): Boolean
    /**
     * The variant ids of all lists together, each appearing once.
     */
    fun getAllFavoriteVariantIds(): Set<String>
    /** The customer's lists by list id, in the order they were made. */
    suspend fun getWishlistCache(): Map<String, Wishlist>
    /** Saves the variant in the customer's first list. */
    suspend fun addVariantToWishlist(productVariantId: String, product: Storefront.Product)
    /**
     * The list must already exist.
     */
    suspend fun addVariantToWishlistWithId(listId: String, productVariantId: String)
    suspend fun removeVariantFromWishlist(listId: String, productVariantId: String, product: Storefront.Product)
    /** Saves the variant in that list; the source and collection say where the customer saved it from. */
    suspend fun addItemToWishlistWithId(
        listId: String,
        variantId: String,
        product: Storefront.Product,
        source: WishlistAddType,
        collectionId: String?,
        collectionName: String?
    )
    /** Removes every variant of the product from that list. */
    suspend fun removeProductFromWishList(listId: String, product: Storefront.Product)
    /**
     * The returned list carries its newly made id and no items.
     */
    suspend fun createWishlist(listName: String): Wishlist
    suspend fun renameWishlist(listId: String, listName: String)
    /**
     * Removes the whole list together with the variants saved in it.
     */
    suspend fun deleteWishlist(listId: String)
}
