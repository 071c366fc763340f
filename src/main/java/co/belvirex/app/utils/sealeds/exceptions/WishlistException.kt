/*
 * Three sealed wishlist failures, each with a fixed message and no other data, so callers tell
 * them apart by type.
 */
package co.belvirex.app.utils.sealeds.exceptions

/**
 * A wishlist change that could not be made.
 */
sealed class WishlistException(message: String) : Exception(message) {
    class AddToWishlistException : WishlistException("The product could not be added to the wishlist")
    class RemoveFromWishlistException : WishlistException("The product could not be removed from the wishlist")
    class NoVariantsToRemoveFromWishlistException : WishlistException("The product has no variant in a wishlist")
}
