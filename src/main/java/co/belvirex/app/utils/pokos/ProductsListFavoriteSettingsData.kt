package co.belvirex.app.utils.pokos

/** Whether list rows show the favourite button, and whether a tap on it asks to sign in first. */
data class ProductsListFavoriteSettingsData(
    val wishListEnabled: Boolean,
    val shouldShowLoginPrompt: Boolean
) {
    /**
     * These are aliases of the two constructor flags. An expired token is read from the
     * login-prompt flag.
     */
    val isWishlistEnabled: Boolean get() = wishListEnabled
    val userTokenIsExpired: Boolean get() = shouldShowLoginPrompt
}
