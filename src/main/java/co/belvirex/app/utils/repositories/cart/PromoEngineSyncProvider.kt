package co.belvirex.app.utils.repositories.cart

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Hands a new cart to the promo engine. The engine prices lines through the checkout, so after the
 * cart is stored the checkout (when one exists) gets the new lines; a failure there is thrown to
 * the caller's exception handler, the cart stays changed.
 */
object PromoEngineSyncProvider {
    suspend fun setCartAndNotifyPromoEngineAction(newCartItems: List<CartItem>) {
        // The cart is stored first, so if the checkout update throws, the cart keeps the new
        // items.
        CartRepository.products = newCartItems
        // This does nothing when no checkout exists or the next update is marked to be skipped.
        CheckoutRepository.updateCheckoutItemsIfNeeded(newCartItems)
    }
}

/**
 * With cart sync on: the signed-in user's cart is sent to the sync service first, then handed to
 * the promo engine as usual.
 */
suspend fun syncCartAndNotifyPromoEngineAction(
    newCartItems: List<CartItem>,
    coroutineExceptionHandler: CoroutineExceptionHandler? = null
) {
    // Only a signed-in user's cart is synced. A guest's cart goes straight to the promo engine.
    if (UserRepository.isUserLoggedIn()) {
        // The sync runs first, and if it throws, the promo engine is not called.
        CartRepository.syncCart(signIn = true, cartItems = newCartItems)
    }
    CartRepository.setCartAndNotifyPromoEngine(newCartItems, coroutineExceptionHandler)
}
