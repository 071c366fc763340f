/*
 * Adds and removes a free-gift product that is tied to a configured discount code. When a matching
 * code is entered and no gift is in the cart, addFreeGiftDiscountCode looks up the configured
 * product and puts the cart items plus the gift on the checkout. It then applies the code, and
 * only after that does it commit the new item list to the cart. Initialization also registers an
 * observer on the checkout loading state. Each completed checkout whose discount code no longer
 * matches drops the gift from the cart and posts a removal message.
 */
package co.belvirex.app.utils.repositories.freegift

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.settings.FreeGiftDiscount
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.enums.FreeGiftType
import co.belvirex.app.utils.extensions.shopify.firstVariant
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.Logger
import com.shopify.buy3.Storefront

object FreeGiftRepository : FreeGiftRepositoryInterface {

    /**
     * Read again from settings on every access. When it is null, shouldAddFreeGift and
     * shouldRemoveFreeGift both return false.
     */
    private val freeGiftDiscount: FreeGiftDiscount?
        get() = BelvirexConfiguration.settings?.themeOptions?.freeGiftDiscount

    /**
     * Carries the configured removal copy, or an empty string when no copy is set.
     */
    override val freeGiftRemovedMessageLiveData: SingleLiveEvent<String> = SingleLiveEvent()

    init {
        // LiveData requires observeForever to run on the main thread, so the first access to this
        // object must happen there.
        observeDiscountCodeRemoved()
    }

    /**
     * The match ignores case, so "gift10" matches a configured "GIFT10". The check returns false
     * once a gift item is already in the cart, which prevents adding a second one.
     */
    override fun shouldAddFreeGift(discountCode: String): Boolean {
        return CheckoutRepository.supportsFreeGift
                && freeGiftDiscount != null
                && freeGiftDiscount?.discountCode.equals(discountCode, ignoreCase = true)
                && !isFreeGiftInCart()
    }

    override suspend fun addFreeGiftDiscountCode(discountCode: String, checkout: Checkout): Checkout {
        // With no configured raw ID, this throws NullDataException before any lookup.
        val productId = freeGiftDiscount?.freeProductRawID?.let { RawIdHelper.toProductId(it) }
            ?: throw AsyncException.NullDataException(
                "Failed to apply free gift: freeProductID cannot be null"
            )
        val productFromShopify = ShopifyProductsDataSource.findProductById(productId)
        return addFreeGiftToCart(discountCode, checkout, productFromShopify)
    }

    fun observeDiscountCodeRemoved() {
        CheckoutRepository.checkoutLoadingLiveData.observeForever { state ->
            if (state is CheckoutLoadingState.Complete) {
                // For example, a completed checkout with no discount code gives a null current
                // code, which never equals the configured code, so a gift in the cart is removed.
                if (shouldRemoveFreeGift(state.checkout)) {
                    removeFreeGiftFromCartAndCheckout()
                    freeGiftRemovedMessageLiveData.postValue(
                        freeGiftDiscount?.freeGiftRemovedCopy ?: ""
                    )
                }
            }
        }
    }

    private suspend fun addFreeGiftToCart(
        discountCode: String,
        checkout: Checkout,
        productFromShopify: Storefront.Product
    ): Checkout {
        val firstVariant = productFromShopify.firstVariant
            ?: throw AsyncException.NullDataException(
                "Failed to apply free gift: product.firstVariant is null"
            )

        val freeProductCartItem = CartItem(
            product = productFromShopify,
            variant = firstVariant,
            freeGiftType = FreeGiftType.DISCOUNT_CODE
        )
        // Only the checkout receives this list at first; CartRepository.products stays unchanged
        // until the discount applies.
        val updatedProductList = CartRepository.products + listOf(freeProductCartItem)

        try {
            CheckoutRepository.updateCheckoutItems(checkout.id, updatedProductList)

            try {
                val updatedCheckout = CheckoutRepository.checkoutDataSource.applyDiscount(discountCode, checkout.id)
                // This step and the cart update run only after both remote calls succeed, so any
                // failure leaves the cart items as they were.
                CheckoutRepository.ignoreNextCheckoutUpdate = true
                CartRepository.products = updatedProductList

                return updatedCheckout
            } catch (exception: Exception) {
                // Roll the checkout back to the cart's current items before reporting the failure
                revertCheckoutToReflectCartItems()
                Logger.logError("FreeGiftRepository", exception.localizedMessage, exception)
                // The outer catch logs and rethrows whatever reaches it from this block, including
                // failures from updateCheckoutItems.
                throw UserException(exception.message)
            }
        } catch (exception: Exception) {
            Logger.logError("FreeGiftRepository", exception.localizedMessage, exception)
            throw exception
        }
    }

    private fun revertCheckoutToReflectCartItems() {
        // Sends the cart's unchanged item list, which never included the new gift item, back to
        // the checkout.
        CheckoutRepository.updateCheckoutItemsInBackground(CartRepository.products)
    }

    fun shouldRemoveFreeGift(checkout: Checkout?): Boolean {
        if (freeGiftDiscount == null) {
            return false
        }
        val currentDiscountCode = checkout?.firstDiscountCodeIfApplicable
        return !freeGiftDiscount?.discountCode.equals(currentDiscountCode, ignoreCase = true)
                && isFreeGiftInCart()
    }

    private fun removeFreeGiftFromCartAndCheckout() {
        // Only items typed DISCOUNT_CODE with the configured raw ID are dropped; the same product
        // added normally stays.
        val updatedCartItems = CartRepository.products.filter { !isFreeGift(it) }
        CartRepository.syncCartAndNotifyPromoEngine(updatedCartItems)
    }

    private fun isFreeGiftInCart(): Boolean {
        return CartRepository.products.any { isFreeGift(it) }
    }

    private fun isFreeGift(cartItem: CartItem): Boolean {
        // A missing raw ID makes every item a non-gift.
        return freeGiftDiscount?.freeProductRawID?.let { freeGiftRawID ->
            cartItem.freeGiftType == FreeGiftType.DISCOUNT_CODE
                    && RawIdHelper.rawId(cartItem.product) == freeGiftRawID
        } ?: false
    }
}
