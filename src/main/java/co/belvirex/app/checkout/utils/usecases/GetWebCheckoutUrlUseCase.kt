/*
 * Picks the web checkout URL for the current cart. If the subscription repository reports Shopify
 * subscription support and the cart holds a subscription product, it creates a Shopify cart from
 * the cart's products. Otherwise the checkout repository completes a web checkout for the given
 * payment type.
 */
package co.belvirex.app.checkout.utils.usecases

import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepositoryInterface
import co.belvirex.app.utils.usecases.cart.HasSubscriptionProductInCartUseCase

internal class GetWebCheckoutUrlUseCase(
    private val hasSubscriptionProductInCartUseCase: HasSubscriptionProductInCartUseCase = HasSubscriptionProductInCartUseCase(),
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val subscriptionProductsRepository: SubscriptionProductsRepositoryInterface = SubscriptionProductsRepository,
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
) {
    suspend operator fun invoke(paymentType: PaymentType): String? {
        // The && short-circuits, so the cart subscription check runs only when Shopify
        // subscriptions are supported.
        return if (subscriptionProductsRepository.supportsShopifySubscriptions && hasSubscriptionProductInCartUseCase()) {
            // The payment type plays no part on this branch.
            cartRepository.createShopifyCart(cartRepository.products)
        } else {
            checkoutRepository.completeWebCheckout(paymentType)
        }
    }

}
