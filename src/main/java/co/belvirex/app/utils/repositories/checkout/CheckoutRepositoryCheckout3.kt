package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.checkout.Checkout

/**
 * Passing null creates a checkout without an explicit identifier argument.
 */
suspend fun checkout(): Checkout = CheckoutRepository.createCheckout(null)
