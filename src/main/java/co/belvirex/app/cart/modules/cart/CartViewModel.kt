/*
 * Keeps the cart screen's state and turns the user's cart, discount, wishlist and checkout actions
 * into repository calls. Results reach the UI as LiveData fields and one-shot SingleLiveEvent
 * signals. Cart lines come from the cart repository's products LiveData and are mapped into
 * adapter items. Most actions launch a coroutine in viewModelScope and switch loadingLiveData on
 * and off around the repository call. Checkout goes through checkout(), or through
 * shippingOptionSelected and pickupStoreSelected when store pickup is on, into performCheckout.
 * That either shows payment options or runs the sign-in check before startCheckoutLiveEvent, and
 * any failure goes to onError, which maps the exception type to a string resource.
 */
package co.belvirex.app.cart.modules.cart

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.cart.data.remote.repository.OrderProtectionRepository
import co.belvirex.app.cart.data.remote.repository.OrderProtectionRepositoryInterface
import co.belvirex.app.cart.domain.models.RouteProtectionQuote
import co.belvirex.app.cart.domain.models.RouteProtectionQuoteParams
import co.belvirex.app.cart.domain.usecases.OrderProtectionUseCases
import co.belvirex.app.cart.domain.usecases.OrderProtectionUseCasesInterface
import co.belvirex.app.cart.utils.adapters.CartViewItem
import co.belvirex.app.cart.utils.usecases.ShowDiscountAndGifCardsUseCase
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepository
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.app.ObjectResult
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutType
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.enums.ShippingSelection
import co.belvirex.app.utils.extensions.shopify.imageUrl
import co.belvirex.app.utils.extensions.shopify.price
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.checkoutrouting.CheckoutRoutingRepository
import co.belvirex.app.utils.repositories.freegift.FreeGiftRepository
import co.belvirex.app.utils.repositories.freegift.FreeGiftRepositoryInterface
import co.belvirex.app.utils.repositories.giftengine.GiftEngineRepository
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.CheckoutCreationException
import co.belvirex.app.utils.sealeds.exceptions.CheckoutCreationException.CheckoutThrottleQueueFailure
import co.belvirex.app.utils.sealeds.exceptions.CheckoutCreationException.CheckoutThrottleQueueTokenNotFound
import co.belvirex.app.utils.sealeds.exceptions.CheckoutCreationException.CheckoutThrottleTimedOut
import co.belvirex.app.utils.sealeds.exceptions.CheckoutCreationException.GenericException
import co.belvirex.app.utils.sealeds.exceptions.CheckoutCreationException.NetworkUnreachableException
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.pokos.AddToWishlistParameter
import co.belvirex.datamodel.models.pokos.RemoveFromWishlistParameter
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import co.belvirex.utilities.extensions.kotlin.addAsFirst
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.orTrue
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.WishlistAddType
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every dependency has a default, either a singleton or a new instance, so the class can be built
 * with no arguments, and any of them can be replaced by passing another implementation.
 * freeGiftRepository is not kept as a property; it is only read when
 * freeGiftRemovedMessageLiveData is initialised.
 */
internal class CartViewModel(
    private var logger: LogInterface = Logger,
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val checkoutRoutingRepository: CheckoutRoutingRepository = CheckoutRoutingRepository,
    private val loyaltyRepository: LoyaltyRepositoryInterface = LoyaltyRepository,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    freeGiftRepository: FreeGiftRepositoryInterface = FreeGiftRepository,
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository,
    private val analyticsHelper : AnalyticsInterface = AnalyticsHelper.newInstance(),
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val userRepository: UserRepositoryInterface = UserRepository,
    private val storeLocatorRepository: StoreLocatorRepositoryInterface = StoreLocatorRepository,
    private val giftEngineRepository: GiftEngineRepository = GiftEngineRepository(),
    private val orderProtectionRepository: OrderProtectionRepositoryInterface = OrderProtectionRepository(),
    private val orderProtectionUseCases: OrderProtectionUseCasesInterface = OrderProtectionUseCases(),
    private val showDiscountAndGifCardsUseCase: ShowDiscountAndGifCardsUseCase = ShowDiscountAndGifCardsUseCase()

) : ViewModel() {

    // Holds the coroutine most recently launched by applyDiscount, applyGiftCard or
    // performCheckout. Each call overwrites it, so cancelThrottle cancels only the latest of
    // these, even when that one is a discount or gift card request rather than a checkout.
    private var job: Job? = null
    // A quote success and a quote failure go to separate single events. Both are set with value
    // from inside viewModelScope.launch, so they are set on the main thread.
    var routeProtectionQuoteLiveData: SingleLiveEvent<RouteProtectionQuote> = SingleLiveEvent()
    var routeProtectionQuoteLiveDataFailure: SingleLiveEvent<Exception> = SingleLiveEvent()


    // Each emission runs through getCartProducts, so the adapter list may start with an order
    // protection toggle and is never empty. As a LiveData.map result, it only stays current while
    // something observes it.
    val productsLiveData: LiveData<List<CartViewItem>> = cartRepository.productsLiveData.map { cartItems ->
        getCartProducts(cartItems)
    }
    // These fields are the repositories' own LiveData objects, assigned directly, so they change
    // whenever the repositories update them.
    val itemsCountLiveData = cartRepository.itemsCountLiveData
    val subtotalLiveData = cartRepository.subtotalLiveData
    val finalSubtotalLiveData = checkoutRepository.finalSubtotalCurrencyLiveData
    val discountMessageLiveData = checkoutRepository.discountMessageLiveData
    val giftCardMessageLiveData = getGiftCardMessage()
    val hasDiscountLiveData = checkoutRepository.hasDiscountLiveData
    // Holds a string resource id, which setup() fills from shopifyStoreRepository.myCartRes.
    val toolbarTextLiveData = MutableLiveData<Int?>()
    val discountErrorLiveData = MutableLiveData<String>()
    // Carries a string resource id chosen in onError. It is null when the exception matches none
    // of the mapped types.
    val checkoutCreationErrorLiveData = MutableLiveData<Int?>()
    val freeGiftRemovedMessageLiveData = freeGiftRepository.freeGiftRemovedMessageLiveData
    val giftCardErrorLiveData = MutableLiveData<String>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val startLoginLiveEvent = SingleLiveEvent<PaymentType>()
    val startCheckoutLiveEvent = SingleLiveEvent<PaymentType>()
    val showPaymentOptionsLiveEvent = SingleLiveEvent<List<PaymentType>>()
    val showShippingOptionsLiveEvent = SingleLiveEvent<Unit>()
    val showStoreLocatorLiveEvent = SingleLiveEvent<Unit>()
    val showQuickUpdateLiveEvent = SingleLiveEvent<CartItem>()
    // The first value is the throttled flag, and the second holds the image URLs of the cart's
    // variants, shown in the queue dialog.
    val showQueueDialogInfoLiveData = SingleLiveEvent<Pair<Boolean, List<String>>>()
    // A MediatorLiveData wired once in setupLoyaltyRewards at construction, not a SingleLiveEvent
    // despite its name.
    val showMyRewardsButtonLiveEvent = MediatorLiveData<Boolean>()
    val isCheckoutBeingThrottledLiveData = checkoutRepository.isCheckoutBeingThrottledLiveData
    val onBackPressedLiveEvent = SingleLiveEvent<Unit>()
    val rewardsBalanceLiveData = loyaltyRepository.pointsBalanceLiveData
    val showLoyaltyDotHighlightLiveData = loyaltyRepository.hasRewardToApplyLiveData
    val showFavoriteSwipeButtonLiveEvent = SingleLiveEvent<Boolean>()
    val showAddItemsFromFavLiveEvent = SingleLiveEvent<Boolean>()
    val favItemsQuantityLiveEvent = SingleLiveEvent<Int>()
    val refreshProductAtIndexLiveEvent = SingleLiveEvent<Int>()
    val showDiscountCodeDialogLiveEvent = SingleLiveEvent<String>()
    val checkoutUpdateErrorLiveData = checkoutRepository.checkoutUpdateErrorLiveEvent
    val checkoutLoadingStateLiveData = checkoutRepository.checkoutLoadingLiveData
    val showGiftWithPurchaseBannerLiveData = SingleLiveEvent<String>()
    val showGiftWithPurchaseDialogLiveData = SingleLiveEvent<Boolean>()
    val showWishlistAddSelectorDialogLiveData: SingleLiveEvent<AddToWishlistParameter> =
        SingleLiveEvent()
    val showWishlistRemoveSelectorDialogLiveData: SingleLiveEvent<RemoveFromWishlistParameter> =
        SingleLiveEvent()

    // This field and showGiftCardButtonLiveData are only set by setupDiscountButtons.
    val showDiscountButtonLiveData = MutableLiveData<Boolean>()

    val showGiftCardButtonLiveData = MutableLiveData<Boolean>()

    /**
     * NOTE: There is no Shop Pay support for subscriptions
     */
    val showShopPayButtonLiveData = cartRepository.productsLiveData.map { cartItems ->
        val isShopPayEnabled = belvirexConfiguration.themeOptions?.isShopPayEnabledCart.orFalse()
        // Missing theme options count as Shop Pay disabled. For example, Shop Pay enabled with one
        // subscription line gives false, and with no subscription lines gives true.
        val hasSubscriptionsInCart = cartItems.any { it.isSubscription }

        isShopPayEnabled && !hasSubscriptionsInCart
    }


    // Only the loyalty wiring runs at construction. The screen must call setup(),
    // setupDiscountButtons() and updateFavorites() itself.
    init {
        setupLoyaltyRewards()
    }

    // Reads the repository's current value synchronously and skips variants without an image URL.
    // It returns an empty list when the LiveData has no value yet.
    private fun getCartVariantImages(): List<String> {
        return cartRepository.productsLiveData.value?.mapNotNull {
            it.variant.imageUrl
        } ?: emptyList()
    }

    private fun getCartProducts(cartItems: List<CartItem>): List<CartViewItem> {
        // Lines with a count of 0 are dropped. For example, counts of 2, 0 and 1 with order
        // protection enabled give a toggle followed by two products. An all-zero or empty cart
        // skips the toggle, because the list is empty, and yields a single EmptyItem.
        val carts = cartItems.filter { it.count != 0 }
            .map { CartViewItem.Product(it) }
            .toMutableList()

        if (orderProtectionRepository.isEnabled() && carts.isNotEmpty()) {
            carts.addAsFirst(CartViewItem.OrderProtectionToggle(true))
        }

        return carts.ifEmpty {
            listOf(CartViewItem.EmptyItem)
        }
    }

    // Reads the CartRepository singleton directly rather than the injected cartRepository. When
    // the cart has no currency, it falls back to the multi-currency selection.
    fun currencyCode(): String = CartRepository.currency() ?: MultiCurrencyRepository.currentSelectedCurrency

    fun getRouteProtectionQuote() {
        val currency = currencyCode()
        val subtotal = subtotalLiveData.value.toString()
        // Built from the mapped productsLiveData, so only Product entries are sent, not the toggle
        // or EmptyItem. When that LiveData has no value, the quote is requested with an empty item
        // list.
        val cartItems = productsLiveData.value
            ?.filterIsInstance<CartViewItem.Product>()
            ?.map {
                RouteProtectionQuoteParams.Params.CartModel.CartItem(
                    itemId = RawIdHelper.rawId(it.cartItem.product),
                    price = it.cartItem.product.price.toString(),
                    quantity = it.cartItem.count,
                )
            } ?: emptyList()

        val cartModel = RouteProtectionQuoteParams.Params.CartModel(
            currency = currency,
            subtotal = subtotal,
            cartItems =  cartItems
        )
        val params = RouteProtectionQuoteParams.Params(cartModel)

        // fetchProtectionQuote returns an ObjectResult instead of throwing, so the two branches
        // cover the outcome with no try block.
        viewModelScope.launch {
            when (val result = orderProtectionUseCases.fetchProtectionQuote(params = RouteProtectionQuoteParams(params = params))) {
                is ObjectResult.Success -> {
                    routeProtectionQuoteLiveData.value = result.data
                }

                is ObjectResult.Failure -> {
                    routeProtectionQuoteLiveDataFailure.value = result.exception
                }
            }

        }

    }

    // Posts only when the flag differs from the first element of the last dispatched pair, and
    // always posts when nothing has been posted yet. For example, after (true, images), another
    // true is ignored and false posts (false, images). The image list is read again on every post.
    fun onCheckoutBeingThrottledChanged(isCheckoutBeingThrottled: Boolean) {
        if (showQueueDialogInfoLiveData.value?.first != isCheckoutBeingThrottled) {
            showQueueDialogInfoLiveData.postValue(isCheckoutBeingThrottled to getCartVariantImages())
        }
    }

    // With store pickup on, the UI is asked for a shipping choice, which comes back through
    // shippingOptionSelected. Otherwise the checkout is created at once.
    fun checkout() {
        analyticsHelper.logCheckoutCreated(cartRepository, checkoutRepository)
        if (storeLocatorRepository.isStorePickupEnabled) {
            showShippingOptionsLiveEvent.call()
        } else {
            performCheckout()
        }
    }

    // Shop Pay skips creating a checkout, the routing options and the sign-in check, and asks the
    // UI to start checkout directly.
    fun checkoutWithShopPay() {
        analyticsHelper.logCheckoutCreated(cartRepository, checkoutRepository)
        postStartCheckout(PaymentType.SHOP_PAY)
    }

    // The UserException catch comes first because Kotlin uses the first matching catch. That sends
    // discount rejections to discountErrorLiveData, while any other failure goes to onError and
    // checkoutCreationErrorLiveData. The finally block clears the loading state on success,
    // failure or cancellation.
    fun applyDiscount(code: String) {
        loadingLiveData.postValue(true)
        job = viewModelScope.launch {
            try {
                checkoutRepository.applyDiscount(code)
            } catch (e: UserException) {
                handleDiscountUserException(e)
            } catch (e: Exception) {
                onError(e)
            } finally {
                loadingLiveData.postValue(false)
            }
        }
    }

    // Works like applyDiscount, but a UserException goes to giftCardErrorLiveData. Its message is
    // built with the generic gift card string resource passed to errorMessage.
    fun applyGiftCard(giftCardNumber: String, giftCardPin: String) {
        loadingLiveData.postValue(true)
        job = viewModelScope.launch {
            try {
                checkoutRepository.applyGiftCard(giftCardNumber, giftCardPin)
            } catch (e: UserException) {
                giftCardErrorLiveData.postValue(
                    e.errorMessage(
                        resourceRepository,
                        R.string.common_error_generic_gift_card
                    )
                )
            } catch (e: Exception) {
                onError(e)
            } finally {
                loadingLiveData.postValue(false)
            }
        }
    }

    fun cartClosed() {
        analyticsHelper.logCartClosed(cartRepository = cartRepository)
    }

    // The V2 analytics event is logged only when a checkout already exists, and the sign-in check
    // runs either way.
    fun paymentMethodSelected(paymentType: PaymentType) {
        checkoutRepository.checkout?.let {
            analyticsHelper.logCheckoutCreatedV2(it, CheckoutType.getFromPaymentType(paymentType))
        }
        checkIfSignInIsRequired(paymentType)
    }

    // Repeats the same sign-in check after login. If checkoutRoutingRepository.shouldSignIn is
    // still true, login is requested again.
    fun userSignedIn(paymentType: PaymentType) {
        checkIfSignInIsRequired(paymentType)
    }

    fun setup() {
        toolbarTextLiveData.value = shopifyStoreRepository.myCartRes

        setupGiftEngine()
    }

    fun shippingOptionSelected(shippingSelection: ShippingSelection) {
        when (shippingSelection) {
            ShippingSelection.SHIP_TO_ME -> {
                // The try is inside the coroutine, so a failure of any of these steps reaches the
                // catch block.
                viewModelScope.launch {
                    try {
                        clearPreviousStoreSelection()
                        storeLocatorRepository.updateCartItems(null)
                        // performCheckout is not a suspend function. It only starts its own
                        // coroutine, whose failures are handled by onError inside it, so the catch
                        // below sees failures from the two steps before it.
                        performCheckout()
                    } catch (e: Exception) {
                        logger.logError(TAG, e.message, e)
                        // A failure whose message mentions a reduction code is shown as a discount
                        // error. Any other failure is shown as a checkout error.
                        checkForReductionCodeAndHandleException(e)
                    }
                }
            }
            // The store locator is opened in the UI, and choosing a store there comes back through
            // pickupStoreSelected.
            ShippingSelection.SHIP_TO_STORE -> showStoreLocatorLiveEvent.call()
        }
    }

    /** The store locator kept a pickup store: the cart lines carry it into the checkout. */
    fun pickupStoreSelected() {
        viewModelScope.launch {
            // updateCartItems is awaited before performCheckout starts, so the checkout is created
            // from lines that already carry the store.
            storeLocatorRepository.updateCartItems(storeLocatorRepository.selectedStore)
            performCheckout()
        }
    }

    fun setupDiscountButtons()
    {
        // Uses setValue, so it must be called on the main thread.
        showDiscountButtonLiveData.value = showDiscountAndGifCardsUseCase.areDiscountsEnabled()
        showGiftCardButtonLiveData.value = showDiscountAndGifCardsUseCase.areGiftCardsEnabled()
    }

    // Replaces a raw reduction code failure with a UserException carrying the
    // cart_update_error_discount resource, so the user sees a discount message.
    private fun checkForReductionCodeAndHandleException(exception: Exception) {
        if (hasReductionCodeMessage(exception)) {
            handleDiscountUserException(
                UserException(
                    localizedMessageRes = R.string.cart_update_error_discount
                )
            )
        } else {
            onError(exception)
        }
    }

    fun onProductVariantClicked(product: Storefront.Product, variantId: String?) {
        // Uses CartItem.equals(product, variantId) to match the first line. Nothing is posted when
        // no line matches or the list has no value.
        cartRepository.productsLiveData.value?.find { it.equals(product, variantId) }
            ?.let { cartItem ->
                showQuickUpdateLiveEvent.postValue(cartItem)
            }
    }

    fun performCheckout() {
        loadingLiveData.postValue(true)
        // checkout() suspends while the checkout is created, and the result goes to
        // checkCheckoutOptions. A cancellation from cancelThrottle is also an Exception, so it
        // reaches onError; the finally block clears the loading state in every case.
        job = viewModelScope.launch {
            try {
                checkCheckoutOptions(checkoutRepository.checkout())
            } catch (e: Exception) {
                onError(e)
            } finally {
                loadingLiveData.postValue(false)
            }
        }
    }

    fun onGiftWithPurchaseBannerClicked() {
        showGiftWithPurchaseDialogLiveData.postValue(true)
    }

    fun onBackPressed() {
        // Back presses are ignored while the checkout is throttled. A null value counts as not
        // throttled.
        if (isCheckoutBeingThrottledLiveData.value != true) {
            onBackPressedLiveEvent.call()
        }
    }

    fun cancelThrottle() {
        // The repository is told to stop creating the checkout before the local job is cancelled.
        checkoutRepository.cancelCheckoutCreation()
        job?.cancel()
    }

    fun onRemoveItemClicked(pos: Int) {
        loadingLiveData.postValue(true)
        viewModelScope.launch {
            // pos is an index into the repository's CartItem list, not into productsLiveData. An
            // index out of range passes null to removeItem. The handler sends UserException
            // failures to discountErrorLiveData.
            val cartItem = cartRepository.productsLiveData.value?.getOrNull(pos)
            cartRepository.removeItem(cartItem, getDiscountExceptionHandler())
            loadingLiveData.postValue(false)
        }
    }

    fun onFavoriteItemClicked(pos: Int) {
        // The current isFavorited flag decides the direction, and an index out of range does
        // nothing.
        cartRepository.productsLiveData.value?.getOrNull(pos)?.let { cartItem ->
            if (!cartItem.isFavorited) {
                addToWishlist(cartItem, pos)
            } else {
                removeFromWishlist(cartItem, pos)
            }
        }
    }

    private fun addToWishlist(cartItem: CartItem, cartItemIndex: Int) {
        // With multiple wishlists, the UI lets the user pick a list. Otherwise the variant goes
        // straight into the single list.
        if (wishlistRepository.supportsMultiWishlist) {
            val addToWishlistParameter =
                AddToWishlistParameter(
                    cartItem.product,
                    productVariantId = rawIdHelper.rawId(cartItem.variant),
                    WishlistAddType.cart)
            showWishlistAddSelectorDialogLiveData.postValue(addToWishlistParameter)
        } else {
            addToSingleWishlist(cartItem, cartItemIndex)
        }
    }

    private fun addToSingleWishlist(cartItem: CartItem, cartItemIndex: Int) {
        // Set before the network call so the UI can show the new state at once. On failure, the
        // flag is recomputed from the lists the repository reports. The row is refreshed in both
        // cases.
        cartItem.isFavorited = true
        viewModelScope.launch {
            val productVariantRawId = rawIdHelper.rawId(cartItem.variant)
            try {
                wishlistRepository.addVariantToWishlist(
                    productVariantId = productVariantRawId,
                    product = cartItem.product
                )
                refreshProductAtIndexLiveEvent.value = cartItemIndex
            } catch (exception: Exception) {
                cartItem.isFavorited =
                    wishlistRepository.isProductInAnyList(productVariantId = productVariantRawId)
                refreshProductAtIndexLiveEvent.value = cartItemIndex
            }
        }
    }

    private fun removeFromWishlist(cartItem: CartItem, cartItemIndex: Int) {
        val productVariantRawId = rawIdHelper.rawId(cartItem.variant)
        val listsContainingProductVariant =
            wishlistRepository.getWishlistsForProduct(
                productVariantId = productVariantRawId
            )
        // Exactly one containing list allows a direct removal. Zero lists, or two or more, open
        // the selector dialog instead. For example, a variant saved in two lists asks the user
        // which one to remove it from.
        if (listsContainingProductVariant.size == 1) {
            // Remove from single wishlist or from the only wishlist that contains the product in multi-wishlist.
            cartItem.isFavorited = false
            viewModelScope.launch {
                try {
                    wishlistRepository.removeVariantFromWishlist(
                        listsContainingProductVariant.first().listId,
                        productVariantId = productVariantRawId,
                        product = cartItem.product
                    )
                    refreshProductAtIndexLiveEvent.value = cartItemIndex
                } catch (exception: Exception) {
                    cartItem.isFavorited =
                        wishlistRepository.isProductInAnyList(productVariantId = productVariantRawId)
                    refreshProductAtIndexLiveEvent.value = cartItemIndex
                }
            }
        } else {
            showWishlistRemoveSelectorDialogLiveData.postValue(
                RemoveFromWishlistParameter(
                    cartItem.product,
                    productVariantId = productVariantRawId
                )
            )
        }
    }

    fun onDiscountCodeClicked() {
        // Prefills the dialog with the checkout's first applicable code, or an empty string when
        // there is no checkout or no code.
        showDiscountCodeDialogLiveEvent.value =
            checkoutRepository.checkout?.firstDiscountCodeIfApplicable ?: ""
    }

    fun updateFavorites() {
        // With the wishlist disabled, only the swipe button state is set, and it resolves to
        // false, because isWishlistEnabled is false.
        if (wishlistRepository.isWishlistEnabled == false) {
            setupSwipeButtons()
            return
        }

        loadingLiveData.postValue(true)

        viewModelScope.launch {
            try {
                // A cache refresh failure is only logged. The steps below then use whatever the
                // repository already holds.
                wishlistRepository.getWishlistCache()
            } catch (exception: Exception) {
                logger.logError(this@CartViewModel.TAG + " @getWishlistCache", exception.message, exception)
            }
            setupAddItemsFromFavorites()

            // Changes isFavorited on the repository's CartItem objects in place. No cart LiveData
            // is set here, so the rows show the new flags when the list next emits or is redrawn.
            cartRepository.productsLiveData.value?.forEach {
                it.isFavorited =
                    wishlistRepository.isProductInAnyList(productVariantId = rawIdHelper.rawId(it.variant))
            }

            setupSwipeButtons()

            loadingLiveData.postValue(false)
        }
    }

    // Uses the same loading and discount handler pattern as onRemoveItemClicked, and the analytics
    // event is tagged as a quantity increase from the cart.
    fun increaseItemCount(cartItem: CartItem) {
        loadingLiveData.postValue(true)
        viewModelScope.launch {
            val analyticsParams = CartAnalyticsParams(CartAddSource.cart_increase_quantity, CartAddType.cart_add)
            cartRepository.addItemCount(cartItem, analyticsParams, getDiscountExceptionHandler())
            loadingLiveData.postValue(false)
        }
    }

    fun decreaseItemCount(cartItem: CartItem) {
        loadingLiveData.postValue(true)
        viewModelScope.launch {
            cartRepository.decreaseItemCount(cartItem, getDiscountExceptionHandler())
            loadingLiveData.postValue(false)
        }
    }

    private fun handleDiscountUserException(userException: UserException) {
        discountErrorLiveData.postValue(userException.errorMessage(resourceRepository))
    }

    // Case-insensitive substring match, and a null message gives false. For example, "reduction
    // code is not valid" matches.
    private fun hasReductionCodeMessage(exception: Exception) =
        exception.message?.contains(other = "Reduction code", ignoreCase = true) == true

    private fun getGiftCardMessage(): LiveData<String?> =
        checkoutRepository.giftCardMessageLiveData.map { it?.toUpperCase(Locale.ROOT) }

    private fun checkCheckoutOptions(checkout: Checkout) {
        val checkoutOptions = checkoutRoutingRepository.checkoutOptions
        // More than one option shows the payment picker, which comes back through
        // paymentMethodSelected. That event posts paymentOptions, not checkoutOptions. With no
        // option, or one option whose paymentType is null, nothing is posted.
        if (checkoutOptions.size > 1) {
            showPaymentOptionsLiveEvent.postValue(
                checkoutRoutingRepository.paymentOptions
            )
        } else {
            checkoutOptions.firstOrNull()?.apply {
                paymentType?.let {
                    analyticsHelper.logCheckoutCreatedV2(checkout, CheckoutType.getFromPaymentType(it))
                    checkIfSignInIsRequired(it)
                }
            }
        }
    }

    private fun checkIfSignInIsRequired(paymentType: PaymentType) {
        // Login comes first when routing requires it, and the checkout itself starts only through
        // startCheckoutLiveEvent.
        if (checkoutRoutingRepository.shouldSignIn) {
            startLoginLiveEvent.postValue(paymentType)
        } else {
            postStartCheckout(paymentType)
        }
    }

    private fun postStartCheckout(paymentType: PaymentType) {
        startCheckoutLiveEvent.postValue(paymentType)
    }

    private fun isVariantInvalidException(exception: Exception) : Boolean {
        // Unlike the reduction code check, this needs the whole message to equal the text,
        // ignoring case. A null message gives false.
        return exception.message?.equals("Variant is invalid", ignoreCase = true).orFalse()
    }

    private fun onError(exception: Exception) {
        // CheckoutCreationException subtypes are logged under their own tag, and anything else is
        // logged under "Checkout Creation".
        if (exception is CheckoutCreationException) {
            logger.logError(exception.tag, exception.localizedMessage, exception)
        } else {
            logger.logError("Checkout Creation", exception.localizedMessage, exception)
        }
        // The branches are checked in order, so a GenericException whose message is "Variant is
        // invalid" gets the variant string. For example, NetworkUnreachableException gives
        // cart_no_internet_connection, and an unmapped exception type gives null.
        @StringRes val errorMsgResId =
            if (exception is CheckoutThrottleTimedOut || exception is CheckoutThrottleQueueFailure) {
                R.string.cart_throttle_failure
            } else if (exception is NetworkUnreachableException) {
                R.string.cart_no_internet_connection
            } else if (isVariantInvalidException(exception)) {
                R.string.cart_variant_not_available
            } else if (exception is GenericException || exception is UserException || exception is CheckoutThrottleQueueTokenNotFound){
                R.string.cart_error_generic_checkout_creation
            } else null

        // The cart is reloaded in a separate coroutine, so the error is posted without waiting for
        // the reload.
        if (isVariantInvalidException(exception)) {
            viewModelScope.launch {
                cartRepository.initCart()
            }
        }
        checkoutCreationErrorLiveData.postValue(errorMsgResId)
    }

    private fun setupLoyaltyRewards() {
        // When the icon is hidden, the value is fixed at false and no source is added, so later
        // loyalty changes are ignored.
        if (belvirexConfiguration.themeOptions?.hideCheckoutLoyaltyIcon == true) {
            showMyRewardsButtonLiveEvent.value = false
        } else {
            showMyRewardsButtonLiveEvent.addSource(loyaltyRepository.canRedeemRewardsLiveData) { newValue ->
                val canRedeemRewardsPreviously = showMyRewardsButtonLiveEvent.value.orFalse()
                if (newValue && !canRedeemRewardsPreviously) {
                    loyaltyRepository.checkRedemption()
                }
                showMyRewardsButtonLiveEvent.value = newValue
            }
        }
    }

    private fun setupGiftEngine() {
        // A banner is posted only when the gift engine is enabled and it has a banner image URL.
        if (giftEngineRepository.isEnabled) {
            giftEngineRepository.cartBannerImageUrl?.let {
                showGiftWithPurchaseBannerLiveData.postValue(it)
            }
        }
    }

    private fun setupAddItemsFromFavorites() {
        // orTrue makes missing theme options count as enabled. All three conditions must hold
        // before the favorites are counted.
        val isAddFavoritesFromCartEnabled = belvirexConfiguration.themeOptions?.isAddFavoritedFromCartEnabled.orTrue()

        val isWishlistEnabled = wishlistRepository.isWishlistEnabled
        val isUserLoggedIn = userRepository.isUserLoggedIn()

        val enableAddFavoriteItems = isAddFavoritesFromCartEnabled && isWishlistEnabled && isUserLoggedIn

        if (enableAddFavoriteItems) { getFavoritesInfo() }
    }

    fun getFavoritesInfo(){
        // Uses setValue, so it must run on the main thread. For example, three favorite variant
        // ids give true and 3, and none gives false and 0.
        val favoritesQuantity = wishlistRepository.getAllFavoriteVariantIds().size
        showAddItemsFromFavLiveEvent.value = favoritesQuantity > 0
        favItemsQuantityLiveEvent.value = favoritesQuantity
    }

    private fun setupSwipeButtons() {
        // Follows the same three-way rule as setupAddItemsFromFavorites, but uses postValue, so it
        // can be called from any thread.
        val isCartSwipeButtonEnabled = belvirexConfiguration.themeOptions?.isFavoriteSwipeInCartEnable.orTrue()
        val isWishlistEnabled = wishlistRepository.isWishlistEnabled
        val isUserLoggedIn = userRepository.isUserLoggedIn()
        val isFavoriteSwipeEnabled = isCartSwipeButtonEnabled && isWishlistEnabled && isUserLoggedIn
        showFavoriteSwipeButtonLiveEvent.postValue(isFavoriteSwipeEnabled)

    }

    private suspend fun clearPreviousStoreSelection() {
        // Nothing happens when no store was chosen before.
        if (!storeLocatorRepository.hasSelectedStore) return

        storeLocatorRepository.updateSelectedStore(null)

        // Read after the store selection is cleared. When the existing checkout already has a
        // shipping address, the checkout repository is cleared.
        val checkoutPreviouslyHadAddress =
            checkoutRepository.checkout?.shippingAddress != null

        if (checkoutPreviouslyHadAddress) {
            checkoutRepository.clear()
        }
    }

    // A new handler is made for each call. It only acts on UserException, which it shows as a
    // discount error, and ignores every other throwable.
    private fun getDiscountExceptionHandler() = CoroutineExceptionHandler { _, throwable ->
        if (throwable is UserException) {
            handleDiscountUserException(throwable)
        }
    }
}
