/*
 * Builds the gift rows from the gift engine and applies the customer's pick to the cart. setup
 * reads the cart subtotal and the current gift once, then marks each fetched gift as locked or
 * selected. onGiftSelected later checks those flags and either swaps the cart's existing threshold
 * gift or adds a new one. currentGift is the shared rule for which cart line counts as the gift.
 */
package co.belvirex.app.cart.modules.giftwithpurchase

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.cart.utils.pokos.GiftProductItem
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.enums.FreeGiftType
import co.belvirex.app.utils.extensions.shopify.imageUrl
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.giftengine.GiftEngineRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import kotlinx.coroutines.launch

/**
 * The gifts of the gift-with-purchase promotion: a gift is locked while the cart subtotal is under
 * its threshold; choosing an unlocked one makes it the cart's gift (in place of an earlier one).
 */
class GiftWithPurchaseViewModel(
    private val giftEngineRepository: GiftEngineRepository = GiftEngineRepository(),
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val logger: LogInterface = Logger
) : BaseViewModel() {

    val giftsLiveData = MutableLiveData<List<GiftProductItem>>()
    val giftChosenLiveEvent = SingleLiveEvent<Unit>()

    fun setup() {
        showLoading()
        viewModelScope.launch {
            try {
                val subtotal = cartRepository.subtotal
                val giftInCart = currentGift()?.let { RawIdHelper.rawId(it.variant) }
                // locked means the subtotal is below the threshold: with a subtotal of 40, a gift
                // with threshold 50 is locked and one with threshold 40 is not. selected matches
                // variants by raw id against the gift already in the cart.
                giftsLiveData.value = giftEngineRepository.fetchGifts().map { (variant, threshold) ->
                    GiftProductItem(
                        imageUrl = variant.imageUrl.orEmpty(),
                        description = variant.product.title,
                        locked = subtotal < threshold,
                        thresholdAmount = threshold,
                        selected = RawIdHelper.rawId(variant) == giftInCart,
                        variant = variant
                    )
                }
            } catch (e: Exception) {
                // A failed load is only logged, and giftsLiveData keeps its earlier value. Loading
                // is hidden either way.
                logger.logError(this@GiftWithPurchaseViewModel.TAG, e.message, e)
            }
            hideLoading()
        }
    }

    fun onGiftSelected(item: GiftProductItem) {
        // Taps on locked rows, or on the gift already in the cart, do nothing.
        if (item.locked || item.selected) return
        val gift = CartItem(item.variant.product, item.variant, 1, freeGiftType = FreeGiftType.THRESHOLD_AMOUNT, giftThreshold = item.thresholdAmount)
        viewModelScope.launch {
            // The cart is read again at tap time rather than reusing what setup saw.
            val previous = currentGift()
            if (previous != null) {
                cartRepository.replaceCartItem(previous, gift)
            } else {
                cartRepository.addProduct(gift, CartAnalyticsParams(CartAddSource.cart_gift_with_purchase, CartAddType.product_add))
            }
            giftChosenLiveEvent.call()
        }
    }

    /**
     * The first cart line typed THRESHOLD_AMOUNT counts as the gift, and any later such line is
     * ignored here.
     */
    private fun currentGift() = cartRepository.products.firstOrNull { it.freeGiftType == FreeGiftType.THRESHOLD_AMOUNT }
}
