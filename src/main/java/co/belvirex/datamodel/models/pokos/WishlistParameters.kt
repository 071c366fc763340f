package co.belvirex.datamodel.models.pokos

import com.belvirex.tracker.events.WishlistAddType
import com.shopify.buy3.Storefront

/**
 * A product to add to a wishlist the customer picks: the cart names the variant and how it was
 * added; a products list names the source and the collection it was saved from.
 */
data class AddToWishlistParameter(
    val product: Storefront.Product,
    val productVariantId: String? = null,
    val addType: WishlistAddType? = null,
    val shopifyProductId: String? = null,
    val source: WishlistAddType? = null,
    val collectionId: String? = null,
    val collectionName: String? = null
)

/** A product (or one of its variants) to remove from a wishlist the customer picks. */
data class RemoveFromWishlistParameter(val product: Storefront.Product, val productVariantId: String? = null)
