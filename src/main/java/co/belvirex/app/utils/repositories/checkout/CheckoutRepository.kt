/*
 * Keeps one Storefront checkout for the cart and mirrors its state into LiveData for the screens.
 * Every change that succeeds goes through the private publish, which stores the new checkout,
 * derives the discount, gift card and total figures and posts them, so the fields and LiveData
 * always show the last checkout the Storefront sent. Mutations run through mutate, which turns
 * user errors or a missing checkout into a UserException. Native payment polls the Storefront
 * until the payment is ready. Both native and web completion end in webCheckoutCompleted, which
 * clears the cart and this repository.
 */
package co.belvirex.app.utils.repositories.checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.LocalCheckout
import co.belvirex.app.models.checkout.Payment
import co.belvirex.app.models.checkout.ShippingMethod
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.orderTracking.OrderTrackingIntegration
import co.belvirex.app.models.settings.integrations.orderTracking.estimatedDelivery.EstimatedDelivery
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.shopify.checkout.CheckoutQueries
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSourceInterface
import co.belvirex.app.utils.dataSources.ordertracking.OrderTrackingService
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.dataSources.store.StoreDataSource
import co.belvirex.app.utils.extensions.shopify.asCheckout
import co.belvirex.app.utils.extensions.shopify.asPayment
import co.belvirex.app.utils.extensions.shopify.getAllErrorMessages
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.freegift.FreeGiftRepository
import co.belvirex.app.utils.repositories.giftcard.GiftCardRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.CheckoutCreationException
import co.belvirex.utilities.Logger
import co.belvirex.utilities.helpers.AndroidUriProvider
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.io.IOException
import java.math.BigDecimal
import java.util.UUID

/**
 * The Storefront checkout of the cart: created on demand from the cart's lines, kept up to date
 * when the cart changes, and published to the screens through its LiveData after every change.
 */
object CheckoutRepository : CheckoutRepositoryInterface {

    /**
     * A var so another data source can be put in its place; creation, queue polling, discounts and
     * shipping rates all go through it.
     */
    override var checkoutDataSource: CheckoutDataSourceInterface = CheckoutDataSource
    /**
     * Set by the caller when the next cart change came from the checkout itself;
     * updateCheckoutItemsIfNeeded consumes it once and resets it.
     */
    override var ignoreNextCheckoutUpdate: Boolean = false
    override var hasJustSignedInCheckout: Boolean = false
    /**
     * The sum of the amounts used by every applied gift card, recomputed in publish and reset to
     * zero in clear.
     */
    override var totalGiftCard: BigDecimal = BigDecimal.ZERO
    override var appliedDiscounts: List<Discount> = emptyList()
    /**
     * Only applicable discounts that have a code count, joined with ", ", for example "SAVE10,
     * FREESHIP"; an empty string means no discount is shown.
     */
    override val appliedDiscountsAsString: String
        get() = appliedDiscounts.filter { it.applicable }.mapNotNull { it.code }.joinToString(", ")

    override val giftCardMessageLiveData = MutableLiveData<String>()
    override val hasDiscountLiveData = MutableLiveData<Boolean>()
    override val shippingRatesLiveData = MutableLiveData<List<ShippingRate>>()
    /**
     * Only publish (after any successful call) and clear assign it; null until a checkout has been
     * created.
     */
    override var checkout: Checkout? = null
        private set
    override val checkoutUpdateErrorLiveEvent = SingleLiveEvent<UserException>()
    override val checkoutLoadingLiveData = MutableLiveData<CheckoutLoadingState>()
    override val checkoutCompletedLiveEvent = SingleLiveEvent<String?>()
    override val checkoutURLLiveData = MutableLiveData<String?>()
    override val discountMessageLiveData = MutableLiveData<String>()
    override val shippingAddressLiveData = MutableLiveData<CheckoutAddress?>()
    override val billingAddressLiveData = MutableLiveData<CheckoutAddress?>()
    override val creditCardLiveData = MutableLiveData<CreditCard?>()
    override val selectedShippingRateLiveData = MutableLiveData<ShippingRate?>()
    /**
     * The checkout total as a Double, set in publish and left unchanged when the checkout has no
     * total.
     */
    override var finalSubtotal: Double? = null
    override val finalSubtotalCurrencyLiveData = MutableLiveData<String>()
    override val totalLiveData = MutableLiveData<BigDecimal>()
    override var totalDiscountCodeDiscount: BigDecimal = BigDecimal.ZERO
    /**
     * Holds the 3-D Secure page while a card payment waits on the challenge, and null at other
     * times.
     */
    override val showSecurePaymentChallengeLiveData = MutableLiveData<String?>()
    override val isCheckoutBeingThrottledLiveData: LiveData<Boolean>
        get() = checkoutDataSource.isCheckoutBeingThrottledLiveData

    /**
     * The setter also posts the card, so creditCardLiveData follows every assignment, including
     * the null from clear.
     */
    override var creditCard: CreditCard? = null
        set(value) {
            field = value
            creditCardLiveData.postValue(value)
        }

    /** A free gift can come with a discount code when the theme configures one. */
    override val supportsFreeGift: Boolean
        get() = BelvirexConfiguration.settings?.themeOptions?.freeGiftDiscount != null

    /**
     * No billing address counts as equal, so billing falls back to the shipping address until one
     * is set.
     */
    override val isBillingEqualsShipping: Boolean
        get() = billingAddressLiveData.value.let { it == null || it == shippingAddressLiveData.value }

    override val thanksMessage: String
        get() = ResourceRepository.getString(R.string.checkout_thanks_message)

    /** The lines the next background update sends. */
    val pendingCheckoutItemsUpdate: MutableList<CartItem> = mutableListOf()

    /**
     * Returns the stored checkout when there is one; the scope argument plays no part in the
     * result.
     */
    override suspend fun checkout(coroutineScope: CoroutineScope): Checkout = checkout ?: createCheckout(null)

    /**
     * Creates the checkout of the cart's lines; when the store queues checkout creation, waits in
     * the queue and creates it with the token the queue gives.
     */
    suspend fun createCheckout(queueToken: String?): Checkout = try {
        // Posted before the request, so the loading state shows while a queued creation waits too.
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)
        // publish stores the new checkout and posts Complete with it, which ends the loading state
        // on success.
        publish(
            checkoutDataSource.createCheckout(
                cartItems = CartRepository.products,
                userEmail = UserRepository.getUserEmail(),
                buyerIdentityCountryIsoCode = MultiCurrencyRepository.currentCurrencyLocale.country,
                queueToken = queueToken
            )
        )
    } catch (queued: CheckoutCreationException.CheckoutThrottleQueue) {
        // Polls the queue for a token, then calls itself again with it; if the store queues the
        // creation again, it waits again the same way.
        createCheckout(checkoutDataSource.queuePollCreateCheckout(queued.queueToken))
    } catch (failed: Exception) {
        // The loading ends with the checkout as it was.
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Complete(checkout))
        // The original exception is thrown again after the loading state is closed, so the caller
        // still sees why creation failed.
        throw failed
    }

    /**
     * Fetches by the id of the checkout that checkout() gives, then publishes the fetched state.
     */
    override suspend fun fetchCheckout(): Checkout = publish(fetchCheckout(checkout().id))

    override suspend fun fetchCheckout(id: String): Checkout {
        // The query looks up a node by id; any node that is not a checkout gives the same
        // UserException as a missing one.
        val node = ShopifyHelper.performQuery(CheckoutQueries.fetchCheckoutQuery(ID(id))).node
        return (node as? Storefront.Checkout)?.asCheckout()
            ?: throw UserException(message = "No checkout $id")
    }

    /**
     * Stops a creation that is waiting in the throttle queue.
     */
    override fun cancelCheckoutCreation() = checkoutDataSource.cancelQueuePollCreateCheckout()

    override suspend fun updateCheckoutNote(note: String): Checkout =
        mutate(CheckoutQueries.updateCheckoutNoteQuery(ID(checkout().id), note)) { it.checkoutAttributesUpdateV2 }

    override suspend fun updateEmail(email: String): Checkout =
        mutate(CheckoutQueries.updateCheckoutQuery(ID(checkout().id), email)) { it.checkoutEmailUpdateV2 }

    /** A country the Storefront knows by its ISO code, then the store's own shipping rules. */
    override fun validateShippingCountry(countryCode: String): ShippingFieldValidation =
        if (Storefront.CountryCode.values().any { it.name == countryCode.uppercase() }) {
            // The code is upper-cased here too, so "us" and "US" are checked by the store the same
            // way.
            StoreDataSource.forCurrentStore().validateShippingCountry(countryCode.uppercase())
        } else {
            // An unknown code, such as "XX", is refused without asking the store.
            ShippingFieldValidation.Invalid.ProductDoesNotShipToCountry(R.string.checkout_error_shipping_country)
        }

    override suspend fun updateShippingAddress(address: CheckoutAddress): Checkout =
        mutate(CheckoutQueries.updateCheckoutQuery(ID(checkout().id), address)) { it.checkoutShippingAddressUpdateV2 }

    /**
     * The billing address is only posted after the shipping update succeeds; if that throws,
     * billing stays as it was.
     */
    override suspend fun updateShippingAndBillingAddress(address: CheckoutAddress): Checkout =
        updateShippingAddress(address).also { updateBillingAddress(address) }

    /**
     * The rate is chosen by its handle, not by its title or price.
     */
    override suspend fun updateShippingRate(shippingRate: ShippingRate): Checkout =
        mutate(CheckoutQueries.updateShippingRateQuery(ID(checkout().id), shippingRate.handle)) { it.checkoutShippingLineUpdate }

    /** Sends the cart's lines to the checkout, when a checkout exists and this change did not come from it. */
    override suspend fun updateCheckoutItemsIfNeeded(cartItems: List<CartItem>) {
        // The flag skips exactly one call, so a change the checkout itself caused is not sent back
        // to it.
        if (ignoreNextCheckoutUpdate) {
            ignoreNextCheckoutUpdate = false
            return
        }
        // With no checkout yet there is nothing to update; the lines go in when a checkout is
        // created from the cart.
        val id = checkout?.id ?: return
        updateCheckoutItems(id, cartItems)
    }

    override fun updateCreditCard(card: CreditCard?) {
        creditCard = card
    }

    /**
     * Only posted locally; no mutation is sent. completeWithCard reads this value as the billing
     * address.
     */
    override fun updateBillingAddress(address: CheckoutAddress?) = billingAddressLiveData.postValue(address)

    /**
     * Resets every derived figure and LiveData to its empty value; the Complete(null) state tells
     * the screens no checkout is loaded.
     */
    override fun clear() {
        checkout = null
        appliedDiscounts = emptyList()
        totalGiftCard = BigDecimal.ZERO
        totalDiscountCodeDiscount = BigDecimal.ZERO
        finalSubtotal = null
        finalSubtotalCurrencyLiveData.postValue("")
        creditCard = null
        hasDiscountLiveData.postValue(false)
        discountMessageLiveData.postValue("")
        giftCardMessageLiveData.postValue("")
        shippingAddressLiveData.postValue(null)
        billingAddressLiveData.postValue(null)
        selectedShippingRateLiveData.postValue(null)
        checkoutURLLiveData.postValue(null)
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Complete(null))
    }

    /** Keeps the checkout's id so an abandoned checkout can be offered again. */
    override fun saveLocalCheckout(paymentType: PaymentType) {
        // The id is null when no checkout exists, and the payment type is stored with it either
        // way.
        PreferencesHelper.getInstance().localCheckout = LocalCheckout(checkout?.id, paymentType)
    }

    /** The checkout's shipping methods, each with its delivery estimate where one is known. */
    override suspend fun getEstimatedDeliveryDates(): List<ShippingMethod> =
        checkoutDataSource.fetchShippingRates(checkout()).shippingRates.map { rate ->
            val estimate = try {
                // Each rate gets its own request, one after another in the order of the rates.
                getEstimatedDeliveryForShippingRate(rate).text
            } catch (noEstimate: AsyncException.FetchFailedException) {
                // Only a failed estimate is turned into null; any other exception stops the whole
                // list.
                null
            }
            // A rate with no price gives a method with a null price.
            mapShippingRateToShippingMethod(rate, estimate)
        }

    override fun mapShippingRateToShippingMethod(shippingRate: ShippingRate, estimatedDelivery: String?) =
        ShippingMethod(shippingRate.handle, shippingRate.title, shippingRate.priceV2?.amountAsDecimal, estimatedDelivery)

    /** Estimates come from the order-tracking integration's service; without it there is none to give. */
    override suspend fun getEstimatedDeliveryForShippingRate(shippingRate: ShippingRate): EstimatedDelivery {
        // The integration must be enabled and have an API URL; otherwise no request is made and
        // the failure is the same one a failed request gives.
        val integration = IntegrationHelper.getIntegration<OrderTrackingIntegration>()?.takeIf { it.enabled && it.apiUrl != null }
            ?: throw AsyncException.FetchFailedException("No delivery estimate for ${shippingRate.title}")
        return try {
            // A key adds a bearer Authorization header; with no key the request has no extra
            // headers.
            RetrofitHelper.createClient(integration.apiUrl!!, listOfNotNull(integration.key?.let { "Authorization" to "Bearer $it" }))
                .create(OrderTrackingService::class.java).fetchEstimatedDelivery(shippingRate.handle)
        } catch (failed: HttpException) {
            // HTTP and I/O failures become FetchFailedException, which getEstimatedDeliveryDates
            // turns into a missing estimate.
            throw AsyncException.FetchFailedException("No delivery estimate for ${shippingRate.title}: ${failed.message()}")
        } catch (failed: IOException) {
            throw AsyncException.FetchFailedException("No delivery estimate for ${shippingRate.title}: ${failed.message}")
        }
    }

    override suspend fun updateCheckoutNoteWithEDD(shippingMethod: ShippingMethod) {
        // A method with no estimate leaves the checkout note as it is.
        val estimate = shippingMethod.estimatedDelivery ?: return
        // One custom attribute, for example value "Standard: 3-5 days" under the key
        // estimatedDelivery.
        val notes = listOf(mapOf("key" to "estimatedDelivery", "value" to "${shippingMethod.title}: $estimate"))
        mutate(CheckoutQueries.updateCheckoutCustomAttributesWithEDDQuery(ID(checkout().id), notes)) { it.checkoutAttributesUpdateV2 }
    }

    /** A checkout with nothing left to pay completes free; otherwise it is paid with the card entered. */
    override suspend fun completeNativeCheckout() {
        // A due amount of exactly zero completes free; a missing due amount goes to the card
        // branch, where completeWithCard refuses it.
        val current = checkout()
        val vaultId = creditCard?.vaultId
        when {
            current.paymentDue?.amount?.signum() == 0 -> completeFreeCheckout()
            vaultId == null -> throw UserException(message = "Enter a card to pay with")
            else -> completeWithCard(current, vaultId)
        }
    }

    /**
     * Pays the amount due with the vaulted card. A payment that asks for a 3-D Secure challenge
     * publishes its page on [showSecurePaymentChallengeLiveData] until the payment is ready.
     */
    private suspend fun completeWithCard(current: Checkout, vaultId: String) {
        // The charge is the whole amount due, in the checkout's own currency.
        val due = current.paymentDue ?: throw UserException(message = "The checkout has no amount due")
        // The billing address entered wins, then the shipping address, then an empty address
        // input.
        val billing = (billingAddressLiveData.value ?: current.shippingAddress)?.toMailingAddress()
            ?: Storefront.MailingAddressInput()
        // A new random idempotency key is made on every call, so each call starts a separate
        // payment attempt.
        val input = Storefront.CreditCardPaymentInputV2(
            Storefront.MoneyInput(due.amount.toPlainString(), Storefront.CurrencyCode.valueOf(due.currencyCode)),
            UUID.randomUUID().toString(), billing, vaultId
        )
        // The mutation starts the payment; whether it succeeded is learned only by polling.
        val payload = ShopifyHelper.performMutation(CheckoutQueries.completeCheckoutWithCreditCardQuery(ID(current.id), input))
            .checkoutCompleteWithCreditCardV2
        val started = payload?.payment
        // A missing payment or any user error stops here, with the errors' messages, else a
        // general message.
        if (started == null || !payload.checkoutUserErrors.isNullOrEmpty()) {
            throw UserException(message = payload?.checkoutUserErrors.getAllErrorMessages().ifEmpty { "The payment could not be started" })
        }
        val payment = try {
            // Only a payment that needs a challenge has a next action URL to show.
            started.nextActionUrl?.let { showSecurePaymentChallengeLiveData.postValue(it) }
            pollPayment(started)
        } finally {
            // In finally, so the challenge page is closed whether polling succeeds or throws.
            showSecurePaymentChallengeLiveData.postValue(null)
        }
        // A finished payment that is not ready counts as declined, with the service's message when
        // it gives one.
        if (!payment.ready) throw UserException(message = payment.errorMessage ?: "The payment was declined")
        webCheckoutCompleted()
    }

    /** Asks for the payment again until the payment service has answered. */
    private suspend fun pollPayment(started: Storefront.Payment): Payment {
        // A payment that is already ready needs no polling.
        if (started.ready == true) return started.asPayment()
        // True while the result failed, is not a payment, or the payment is not ready;
        // ShopifyHelper keeps querying while it is true, up to PAYMENT_POLLS times.
        val notReady: (GraphCallResult<Storefront.QueryRoot>) -> Boolean = { result ->
            result !is GraphCallResult.Success || (result.response.data?.node as? Storefront.Payment)?.ready != true
        }
        val polled = ShopifyHelper.performQuery(CheckoutQueries.pollForPaymentQuery(started.id), notReady, PAYMENT_POLLS, false)
        // If the polls run out before the payment is ready, the buyer is told it is still being
        // processed.
        return (polled.node as? Storefront.Payment)?.takeIf { it.ready == true }?.asPayment()
            ?: throw UserException(message = "The payment is still being processed")
    }

    override suspend fun completeFreeCheckout() {
        // Completion runs only after the mutation succeeds, since mutate throws on errors.
        mutate(CheckoutQueries.completeFreeCheckoutQuery(ID(checkout().id))) { it.checkoutCompleteFree }
        webCheckoutCompleted()
    }

    override suspend fun updateCheckoutItems(checkoutId: String, cartItems: List<CartItem>) {
        // The line items mutation reports its errors as userErrors, not checkoutUserErrors, so
        // that selector replaces the default.
        mutate(CheckoutQueries.updateCheckoutLineItemsQuery(ID(checkoutId), cartItems), { it.userErrors }) {
            it.checkoutLineItemsReplace
        }
    }

    /** Sends [cartItems] after a short pause; a refusal is published on [checkoutUpdateErrorLiveEvent]. */
    override fun updateCheckoutItemsInBackground(cartItems: List<CartItem>, coroutineDispatcher: CoroutineDispatcher) {
        // Each call replaces the pending lines, so the update sends the latest cart even when
        // several calls come within the pause.
        pendingCheckoutItemsUpdate.clear()
        pendingCheckoutItemsUpdate.addAll(cartItems)
        // A new scope on the given dispatcher each call; the caller does not wait, and results
        // come back only through the error event.
        CoroutineScope(coroutineDispatcher).launch {
            try {
                // The top-level function waits 500 ms and then sends whatever lines are pending at
                // that moment.
                co.belvirex.app.utils.repositories.checkout.updateCheckoutItemsInBackground()
            } catch (refused: UserException) {
                // Refusals from the Storefront reach the user; other failures are only logged.
                checkoutUpdateErrorLiveEvent.postValue(refused)
            } catch (failed: Exception) {
                // Only logged; the screens are not told about failures that are not refusals.
                Logger.logError("CheckoutRepository", failed.message, failed)
            }
        }
    }

    /** The web checkout page of the cart's checkout (Shop Pay opens it on its payment step). */
    override suspend fun completeWebCheckout(paymentType: PaymentType, androidUriProvider: AndroidUriProvider): String {
        // The local checkout is saved before the URL check, so it is saved even when the URL is
        // missing.
        val current = checkout()
        saveLocalCheckout(paymentType)
        val webUrl = current.webUrl ?: throw AsyncException.NullDataException("The checkout has no web URL")
        // Shop Pay adds payment=shop_pay to the checkout's URL; every other payment type uses the
        // URL as it is.
        val url = if (paymentType == PaymentType.SHOP_PAY) {
            androidUriProvider.parse(webUrl).buildUpon().appendQueryParameter("payment", "shop_pay").build().toString()
        } else {
            webUrl
        }
        // Posted as well as returned, for screens that observe the URL.
        checkoutURLLiveData.postValue(url)
        return url
    }

    /** The order is placed: the cart and this checkout are done with. */
    override suspend fun webCheckoutCompleted() {
        // Taken before clear() sets the checkout to null, so the completion event still carries
        // the id.
        val completedId = checkout?.id
        checkout?.let { AnalyticsHelper.newInstance().logPurchaseCompleted(it) }
        // Analytics are logged from the checkout before anything is cleared.
        checkout?.let { attemptToLogFirstPurchase(it) }
        // The saved checkout is removed so a completed order is not offered as abandoned.
        PreferencesHelper.getInstance().localCheckout = null
        CartRepository.clear()
        clear()
        checkoutCompletedLiveEvent.postValue(completedId)
    }

    override suspend fun applyDiscount(discountCode: String) {
        // A code configured for a free gift is applied by FreeGiftRepository; any other code goes
        // to the data source.
        val current = checkout()
        publish(
            if (FreeGiftRepository.shouldAddFreeGift(discountCode)) {
                FreeGiftRepository.addFreeGiftDiscountCode(discountCode, current)
            } else {
                checkoutDataSource.applyDiscount(discountCode, current.id)
            }
        )
        // Logged only after the discount was applied and published, since failures throw before
        // this.
        AnalyticsHelper.newInstance().logDiscountApplied(discountCode)
    }

    override suspend fun removeDiscount() {
        // The Storefront checkout shown in the reply is published like any other change.
        mutate(CheckoutQueries.removeDiscountQuery(ID(checkout().id))) { it.checkoutDiscountCodeRemove }
    }

    override suspend fun applyGiftCard(giftCardNumber: String, giftCardPin: String?, giftCardRepository: GiftCardRepository) {
        // Whitespace is removed, so "1234 5678" and "12345678" give the same code; an empty number
        // throws before any request.
        val code = giftCardRepository.giftCardCode(giftCardNumber)
        mutate(CheckoutQueries.giftCardQuery(code, ID(checkout().id))) { it.checkoutGiftCardsAppend }
    }

    /** Logs the completed checkout; a signed-in customer's only order is their first purchase. */
    override fun attemptToLogFirstPurchase(completedCheckout: Checkout) {
        // Logged at once; the first-purchase check runs in the background and does not delay
        // completion.
        Logger.logInfo("CheckoutRepository", "Checkout ${completedCheckout.id} completed")
        CoroutineScope(Dispatchers.IO).launch {
            // A failed orders request counts as unknown, and no first purchase is logged.
            val orders = runCatching { UserRepository.getOrders() }.getOrNull()
            // Exactly one order means this completed checkout was the customer's first purchase.
            if (orders?.size == 1) AnalyticsHelper.newInstance().logFirstPurchase(completedCheckout)
        }
    }

    /**
     * Runs a checkout mutation and publishes its checkout; payloadOf picks the payload from the
     * mutation and errorsOf its error list.
     */
    private suspend fun mutate(
        query: Storefront.MutationQuery,
        errorsOf: (Storefront.CheckoutPayload) -> List<Storefront.CheckoutUserError>? = { it.checkoutUserErrors },
        payloadOf: (Storefront.Mutation) -> Storefront.CheckoutPayload?
    ): Checkout {
        // A missing payload gives no errors and no checkout, so it fails with the general message
        // below.
        val payload = payloadOf(ShopifyHelper.performMutation(query))
        val errors = payload?.let(errorsOf)
        val updated = payload?.checkout
        // Even a returned checkout is refused when user errors come with it.
        if (updated == null || !errors.isNullOrEmpty()) {
            throw UserException(message = errors.getAllErrorMessages().ifEmpty { "The checkout could not be updated" })
        }
        // Every successful mutation ends in publish, which keeps the fields and LiveData in step.
        return publish(updated.asCheckout())
    }

    /**
     * The only place, besides clear, that changes the stored checkout and its derived figures.
     */
    private fun publish(updated: Checkout): Checkout {
        checkout = updated
        appliedDiscounts = updated.appliedDiscounts
        // Gift cards without an amount used are skipped; amounts used of 10.00 and 5.50 give
        // 15.50.
        totalGiftCard = updated.appliedGiftCards.mapNotNull { it.amountUsed }.fold(BigDecimal.ZERO, BigDecimal::add)
        finalSubtotal = updated.total?.amount?.toDouble()
        // Falls back to the currently selected currency when the checkout has no currency code.
        val currency = updated.currencyCode ?: MultiCurrencyRepository.currentSelectedCurrency
        // Read after appliedDiscounts is set above, so the message and flag come from this
        // checkout's discounts.
        hasDiscountLiveData.postValue(appliedDiscountsAsString.isNotEmpty())
        discountMessageLiveData.postValue(appliedDiscountsAsString)
        // Each card shows as its last characters after dots, for example "•••• 1234, •••• 5678";
        // cards without them are left out.
        giftCardMessageLiveData.postValue(updated.appliedGiftCards.mapNotNull { it.lastCharacters }.joinToString(", ") { "•••• $it" })
        // A checkout without a total leaves the total and its formatted text as they were.
        updated.total?.amount?.let {
            totalLiveData.postValue(it)
            finalSubtotalCurrencyLiveData.postValue(MultiCurrencyRepository.formatCurrency(it, currency))
        }
        shippingRatesLiveData.postValue(updated.shippingRates)
        selectedShippingRateLiveData.postValue(updated.shippingLine)
        shippingAddressLiveData.postValue(updated.shippingAddress)
        // Posting Complete with the new checkout ends any loading state the screens show.
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Complete(updated))
        return updated
    }

    /** A 3-D Secure challenge may take the buyer a few minutes: the payment is asked for once a second. */
    private const val PAYMENT_POLLS = 300
}

/**
 * Calls createCheckout with no queue token on every call, so each call asks the data source for a
 * checkout of the current cart.
 */
suspend fun checkout(): Checkout = CheckoutRepository.createCheckout(null)

/**
 * Sends the lines that updateCheckoutItemsInBackground last stored to the checkout.
 */
suspend fun updateCheckoutItemsInBackground() {
    // Lines stored by later calls during this pause replace these before they are sent.
    delay(500)
    // The id comes from CheckoutRepository.checkout(), and the update is sent with the pending
    // lines as they are when this line runs.
    CheckoutRepository.checkout().id.let { checkoutId ->
        CheckoutRepository.updateCheckoutItems(checkoutId, CheckoutRepository.pendingCheckoutItemsUpdate)
    }
}
