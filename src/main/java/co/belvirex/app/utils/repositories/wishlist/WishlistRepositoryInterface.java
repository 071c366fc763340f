package co.belvirex.app.utils.repositories.wishlist;

/**
 * The signed-in customer's wishlists. In Java so that Kotlin callers can read isWishlistEnabled
 * both as a property and as a function, as the app's callers do.
 */
public interface WishlistRepositoryInterface extends WishlistListsInterface {
    /** True when the app's settings enable a wishlist integration. */
    boolean isWishlistEnabled();

    /** Loads the signed-in customer's saved wishlists into memory. */
    void initializeWishlistCache();

}
