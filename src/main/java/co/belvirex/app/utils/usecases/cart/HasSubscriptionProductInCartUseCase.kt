package co.belvirex.app.utils.usecases.cart

import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface

/** True when a line of the cart is bought as a subscription. */
class HasSubscriptionProductInCartUseCase(private val cartRepository: CartRepositoryInterface = CartRepository) {
    /**
     * False for an empty cart. The repository's products are read on each call.
     */
    operator fun invoke(): Boolean = cartRepository.products.any { it.isSubscription }
}
