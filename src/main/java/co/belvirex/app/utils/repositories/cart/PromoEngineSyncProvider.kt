package co.belvirex.app.utils.repositories.cart

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.repositories.user.UserRepository
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Hands a new cart to the promo engine. The engine prices lines through checkout line-item
 * attributes, so the checkout (when one exists) is brought up to date before the cart is stored.
 */
object PromoEngineSyncProvider {
    suspend fun setCartAndNotifyPromoEngineAction(newCartItems: List<CartItem>) {
        co.belvirex.app.utils.repositories.checkout.CheckoutRepository.updateCheckoutItemsIfNeeded(newCartItems)
        CartRepository.products = newCartItems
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
    if (UserRepository.isUserLoggedIn()) {
        CartRepository.syncCart(signIn = true, cartItems = newCartItems)
    }
    CartRepository.setCartAndNotifyPromoEngine(newCartItems, coroutineExceptionHandler)
}
