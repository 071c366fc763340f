package co.belvirex.app.utils.repositories.freegift

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.helpers.SingleLiveEvent

/** The free gift a configured discount code adds to the cart. */
interface FreeGiftRepositoryInterface {
    /**
     * A SingleLiveEvent, so each removal message is delivered once rather than replayed to every
     * new observer.
     */
    val freeGiftRemovedMessageLiveData: SingleLiveEvent<String>
    fun shouldAddFreeGift(discountCode: String): Boolean
    suspend fun addFreeGiftDiscountCode(discountCode: String, checkout: Checkout): Checkout
}
