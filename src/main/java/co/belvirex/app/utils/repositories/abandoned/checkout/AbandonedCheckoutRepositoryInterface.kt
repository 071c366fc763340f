package co.belvirex.app.utils.repositories.abandoned.checkout

import co.belvirex.app.utils.enums.PaymentType

/**
 * fetchAbandonedCheckout suspends, so callers run it from a coroutine.
 */
interface AbandonedCheckoutRepositoryInterface {
    fun isEnabled(): Boolean
    /** The saved checkout's item images and how it was being paid. */
    suspend fun fetchAbandonedCheckout(): Pair<List<String>, PaymentType>
}
