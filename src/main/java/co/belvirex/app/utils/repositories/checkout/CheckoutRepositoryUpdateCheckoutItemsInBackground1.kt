package co.belvirex.app.utils.repositories.checkout

import kotlinx.coroutines.delay

suspend fun updateCheckoutItemsInBackground() {
    // The short wait lets rapid successive item changes settle before the pending list is sent.
    delay(500)
    CheckoutRepository.checkout().id.let { checkoutId ->
        CheckoutRepository.updateCheckoutItems(checkoutId, CheckoutRepository.pendingCheckoutItemsUpdate)
    }
}
