package co.belvirex.app.utils.repositories.abandoned.cart

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.extensions.shopify.getImage
import co.belvirex.app.utils.extensions.shopify.imageUrl
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface

interface AbandonedCartRepositoryInterface {
    val isEnabled: Boolean
    fun shouldShowAbandonedDialog(): Boolean
    /** Gives the cart items' image URLs to [onCartItems]. */
    fun checkAbandonedCart(onCartItems: (List<String?>) -> Unit)
}

/**
 * Reminds the shopper of items left in the cart: when the shop turns the checkout alert on and the
 * cart is not empty, once per app run.
 */
object AbandonedCartRepository : AbandonedCartRepositoryInterface {
    /**
     * These are internal and mutable, so another configuration or cart source can be set in their
     * place.
     */
    internal var belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration
    internal var cartRepository: CartRepositoryInterface = CartRepository
    /**
     * This flag lives as long as the process, so the dialog shows at most once per app run.
     */
    private var shown = false

    override val isEnabled: Boolean
        get() = belvirexConfiguration.themeOptions?.isCheckoutAlertEnabled == true

    /**
     * The dialog is never offered for an empty cart, and never again once shown.
     */
    override fun shouldShowAbandonedDialog(): Boolean = !shown && cartRepository.itemsCount > 0

    override fun checkAbandonedCart(onCartItems: (List<String?>) -> Unit) {
        // Each item uses its variant's image, or else the product's image. Either may be null.
        val urls = cartRepository.products.map { it.variant.imageUrl ?: it.product.getImage() }
        // With no items, shown stays false, so a later check can still show the dialog.
        if (urls.isEmpty()) return
        // shown is set before the callback runs, so a check made from inside the callback already
        // sees it.
        shown = true
        onCartItems(urls)
    }
}
