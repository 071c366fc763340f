package co.belvirex.app.utils.repositories.checkoutrouting

import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface

/** How checkout starts: a cart with subscription products needs a signed-in customer first. */
object CheckoutRoutingRepository {
    internal var cartRepository: CartRepositoryInterface = CartRepository
    internal var userRepository: UserRepositoryInterface = UserRepository

    val shouldSignIn: Boolean
        get() = cartRepository.hasShopifySubscriptionProducts && !userRepository.isUserLoggedIn()
}
