/*
 * Declares the checkout contract shared by native, web and free checkout flows: mutable state such
 * as discounts, gift-card total and credit card, many LiveData streams for the screens, and
 * suspending calls that update the checkout's email, addresses, shipping rate, items and note
 * before completing it. Several calls declare UserException, GraphError or AsyncException failures
 * that the caller must handle.
 */
package co.belvirex.app.utils.repositories.checkout

import androidx.lifecycle.LiveData
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.ShippingMethod
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.models.settings.integrations.orderTracking.estimatedDelivery.EstimatedDelivery
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSourceInterface
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.helpers.RealAndroidUri
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.giftcard.GiftCardRepository
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.utilities.helpers.AndroidUriProvider
import com.shopify.buy3.GraphError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineDispatcher
import java.math.BigDecimal

interface CheckoutRepositoryInterface {
    var checkoutDataSource: CheckoutDataSourceInterface
    var ignoreNextCheckoutUpdate: Boolean
    var hasJustSignedInCheckout: Boolean
    var totalGiftCard: BigDecimal
    val appliedDiscountsAsString: String
    var appliedDiscounts: List<Discount>
    val giftCardMessageLiveData: LiveData<String>
    val hasDiscountLiveData: LiveData<Boolean>
    val shippingRatesLiveData: LiveData<List<ShippingRate>>
    val checkout: Checkout?
    val checkoutUpdateErrorLiveEvent: SingleLiveEvent<UserException>
    val checkoutLoadingLiveData: LiveData<CheckoutLoadingState>
    val checkoutCompletedLiveEvent: SingleLiveEvent<String?>
    var creditCard: CreditCard?
    val checkoutURLLiveData: LiveData<String?>
    val supportsFreeGift: Boolean
    val discountMessageLiveData: LiveData<String>
    val shippingAddressLiveData: LiveData<CheckoutAddress?>
    val billingAddressLiveData: LiveData<CheckoutAddress?>
    val isBillingEqualsShipping: Boolean
    val creditCardLiveData: LiveData<CreditCard?>
    val selectedShippingRateLiveData: LiveData<ShippingRate?>
    var finalSubtotal: Double?
    val finalSubtotalCurrencyLiveData: LiveData<String>
    val totalLiveData: LiveData<BigDecimal>
    var totalDiscountCodeDiscount: BigDecimal
    val thanksMessage: String
    val isCheckoutBeingThrottledLiveData: LiveData<Boolean>
    val showSecurePaymentChallengeLiveData: LiveData<String?>

    /**
     * The default scope is built from a new Job on the main dispatcher each time the argument is
     * omitted, so work launched in it has no parent and is not cancelled when the caller's own
     * scope is cancelled.
     */
    suspend fun checkout(coroutineScope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Main)): Checkout
    suspend fun fetchCheckout(): Checkout
    suspend fun fetchCheckout(id: String): Checkout
    fun cancelCheckoutCreation()
    @Throws(UserException::class)
    suspend fun updateCheckoutNote(note: String): Checkout
    suspend fun updateEmail(email: String): Checkout
    /**
     * Validation is synchronous and reports its outcome as a ShippingFieldValidation value rather
     * than a Checkout.
     */
    fun validateShippingCountry(countryCode: String): ShippingFieldValidation
    suspend fun updateShippingAddress(address: CheckoutAddress): Checkout
    /**
     * Sets shipping and billing from one address in a single call, instead of
     * updateShippingAddress followed by updateBillingAddress.
     */
    suspend fun updateShippingAndBillingAddress(address: CheckoutAddress): Checkout
    suspend fun updateShippingRate(shippingRate: ShippingRate): Checkout
    suspend fun updateCheckoutItemsIfNeeded(cartItems: List<CartItem>)
    /**
     * Card and billing updates are plain calls returning nothing, unlike the suspending updates
     * that return the changed Checkout.
     */
    fun updateCreditCard(card: CreditCard?)
    fun updateBillingAddress(address: CheckoutAddress?)
    fun clear()
    fun saveLocalCheckout(paymentType: PaymentType)
    @Throws(AsyncException.FetchFailedException::class)
    suspend fun getEstimatedDeliveryDates(): List<ShippingMethod>
    /**
     * estimatedDelivery defaults to null, so a shipping method can be built from a rate alone.
     */
    fun mapShippingRateToShippingMethod(shippingRate: ShippingRate, estimatedDelivery: String? = null): ShippingMethod
    @Throws(AsyncException.FetchFailedException::class)
    suspend fun getEstimatedDeliveryForShippingRate(shippingRate: ShippingRate): EstimatedDelivery
    suspend fun updateCheckoutNoteWithEDD(shippingMethod: ShippingMethod)
    @Throws(UserException::class, GraphError.Unknown::class)
    suspend fun completeNativeCheckout()
    suspend fun completeFreeCheckout()
    suspend fun updateCheckoutItems(checkoutId: String, cartItems: List<CartItem>)
    /**
     * Non-suspending counterpart of updateCheckoutItems; the dispatcher defaults to
     * Dispatchers.Main and callers may pass another.
     */
    fun updateCheckoutItemsInBackground(cartItems: List<CartItem>, coroutineDispatcher: CoroutineDispatcher = Dispatchers.Main)
    @Throws(AsyncException.NullDataException::class)
    suspend fun completeWebCheckout(paymentType: PaymentType, androidUriProvider: AndroidUriProvider = RealAndroidUri()): String
    suspend fun webCheckoutCompleted()
    suspend fun applyDiscount(discountCode: String)
    suspend fun removeDiscount()
    /**
     * Default arguments are evaluated per call, so unless one is passed each call builds a new
     * GiftCardRepository; the pin is optional.
     */
    suspend fun applyGiftCard(giftCardNumber: String, giftCardPin: String? = null, giftCardRepository: GiftCardRepository = GiftCardRepository())
    fun attemptToLogFirstPurchase(completedCheckout: Checkout)
}
