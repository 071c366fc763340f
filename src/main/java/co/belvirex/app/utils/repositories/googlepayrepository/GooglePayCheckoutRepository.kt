/*
 * Runs a Google Pay checkout for either the whole cart or a single product, keeping every step's
 * state in one shared singleton. A checkout is first created by productCheckout or cartCheckout,
 * then androidPayCheckout builds a PayCart from it and asks for a masked wallet. Next,
 * updateCheckout sends the wallet's address, applies a shipping rate and refreshes the PayCart
 * totals. requestFullWallet then asks for the full wallet, and completeAndroidCheckout submits the
 * payment, logs analytics and clears state. Only androidPayCheckout sets payCart and
 * googleApiClient, so the later steps depend on this call order.
 */
package co.belvirex.app.utils.repositories.googlepayrepository

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.LineItem
import co.belvirex.app.models.checkout.Payment
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.googlepay.GooglePayCheckoutDataSource
import co.belvirex.app.utils.helpers.suspendingSafeLet
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.wallet.FullWallet
import com.google.android.gms.wallet.MaskedWallet
import com.shopify.buy3.pay.PayCart
import com.shopify.buy3.pay.PayHelper

/**
 * Holds one checkout at a time: starting a new one overwrites the fields left by the previous one.
 */
object GooglePayCheckoutRepository {

    private var googleApiClient: GoogleApiClient? = null
    /**
     * Decides which analytics call completeAndroidCheckout makes and whether it clears the cart.
     */
    internal var isCartCheckout = true
    internal var product: CartItem? = null

    /**
     * Stays null until androidPayCheckout runs; updatePayCartShipping later rebuilds it with
     * shipping and totals.
     */
    private var payCart: PayCart? = null
    var checkout: Checkout? = null
    var maskedWallet: MaskedWallet? = null

    private fun getGooglePayKey(): String? {
        return IntegrationHelper.getIntegration(IntegrationValues.GOOGLE_PAY)?.key
    }

    /**
     * Reads false when the integration is missing or its enabled flag is null.
     */
    val isGooglePayEnabled: Boolean
        get() = IntegrationHelper.getIntegration(IntegrationValues.GOOGLE_PAY)?.enabled ?: false

    suspend fun productCheckout(product: CartItem): Checkout? {
        isCartCheckout = false
        this.product = product
        return checkout(product)
    }

    suspend fun cartCheckout(): Checkout? {
        isCartCheckout = true
        // Resets product so a value left by an earlier product checkout cannot reach completion
        // logging.
        product = null
        checkout = CheckoutRepository.checkout()
        return checkout
    }

    fun androidPayCheckout(client: GoogleApiClient, checkout: Checkout) {

        // A shipping address is required only when requiresShipping is exactly true, so null
        // counts as not required.
        val builder = PayCart.builder()
            .merchantName(BelvirexConfiguration.shop?.name.orEmpty())
            .currencyCode(checkout.currencyCode.orEmpty())
            .shippingAddressRequired(checkout.requiresShipping == true)
            .countryCode(BelvirexConfiguration.shop?.defaultCountryIsoCode.orEmpty())

        // A null product list adds no line items, and a missing title, quantity or price becomes
        // empty or zero.
        checkout.products?.forEach { item: LineItem ->
            builder.addLineItem(item.title.orEmpty(), item.quantity.orZero(), item.price.orZero())
        }

        payCart = builder
            .subtotal(checkout.subtotal?.amountAsDecimal.orZero())
            .totalPrice(checkout.total?.amountAsDecimal.orZero())
            .taxPrice(checkout.totalTax?.amountAsDecimal.orZero())
            .build()

        // Without a key the PayCart is still stored, but the client is neither saved nor connected
        // and no masked wallet is requested.
        val googlePayKey = getGooglePayKey() ?: return

        this.googleApiClient = client
        this.googleApiClient?.connect()

        PayHelper.requestMaskedWallet(
            this.googleApiClient,
            payCart,
            googlePayKey
        )
    }

    suspend fun completeAndroidCheckout(fullWallet: FullWallet?) {
        suspendingSafeLet(checkout, fullWallet, payCart) { checkout, wallet, payCart ->
            val payment: Payment = GooglePayCheckoutDataSource.completeCheckout(
                checkout = checkout,
                fullWallet = wallet,
                payCart = payCart,
                currencyCode = MultiCurrencyRepository.currentSelectedCurrency
            )

            // A failed payment clears checkout and product before throwing, so a retry must create
            // a new checkout; payCart and maskedWallet keep their values.
            if (!payment.ready) {
                this.checkout = null
                this.product = null

                throw UserException(payment.errorMessage ?: "Failed to process payment")
            }

            if (isCartCheckout) {
                AnalyticsHelper.newInstance().logGooglePayCartCheckoutSuccess(
                    checkout = checkout,
                    cartRepository = CartRepository,
                    googlePayStatus = fullWallet?.googleTransactionId ?: ""
                )

                CheckoutRepository.attemptToLogFirstPurchase(checkout)
                // The cart is cleared only after the analytics call that receives CartRepository,
                // so that call still sees the cart's items.
                CartRepository.clear()

            } else {
                // If product is null, a product checkout logs nothing and makes no first-purchase
                // attempt.
                product?.let {
                    AnalyticsHelper.newInstance().logGooglePayProductCheckoutSuccess(
                        checkout = checkout,
                        product = it,
                        googlePayStatus = fullWallet?.googleTransactionId ?: ""
                    )

                    CheckoutRepository.attemptToLogFirstPurchase(checkout)
                }
            }

            // A successful payment also clears the state, so a later checkout begins without
            // leftovers.
            this.checkout = null
            this.product = null
        }
    }

    /**
     * Relies on the masked wallet stored by updateCheckout, so it belongs after that call.
     */
    fun requestFullWallet() {
        requestFullWallet(maskedWallet)
    }

    // Updates the checkout from the masked wallet, fetches its shipping rates and applies the first one
    suspend fun updateCheckout(maskedWallet: MaskedWallet?): List<ShippingRate> {
        // Stored even when checkout is null, so requestFullWallet can still use it.
        this.maskedWallet = maskedWallet

        return suspendingSafeLet(checkout, maskedWallet) { checkout, maskedWallet ->
            val latestCheckout =
                GooglePayCheckoutDataSource.updateCheckout(checkout.id, maskedWallet)
            AnalyticsHelper.newInstance()
                .logAddedShippingInfo(latestCheckout.shippingCheckoutAddress.address)

            val checkoutWithRates = CheckoutDataSource.fetchShippingRates(checkout)
            // Applies the first rate left after filtering: for rates [A, B], A is applied. An
            // empty list throws a plain Exception out of this method.
            val checkoutWithShipping = GooglePayCheckoutDataSource.updateCheckout(
                checkout = checkout,
                shippingRate = getFilteredShippingRates(checkoutWithRates.shippingRates).firstOrNull() ?: throw Exception()
            )
            // Updating the PayCart here means the full-wallet request carries the shipping price.
            // When checkout or wallet is null, the caller gets an empty list.
            this.checkout = checkoutWithShipping
            updatePayCartShipping(checkout = checkoutWithShipping)
            checkoutWithShipping.shippingRates
        }.orEmpty()


    }

    private suspend fun checkout(product: CartItem): Checkout? {
        // The buyer country comes from the selected currency's locale, and no queue token is sent.
        checkout = GooglePayCheckoutDataSource.createCheckout(
            cartItems = listOf(product),
            userEmail = UserRepository.getUserEmail(),
            buyerIdentityCountryIsoCode = MultiCurrencyRepository.currentCurrencyLocale.country,
            queueToken = null
        )

        return checkout
    }

    private fun requestFullWallet(maskedWallet: MaskedWallet?) {
        PayHelper.requestFullWallet(
            googleApiClient,
            payCart,
            maskedWallet
        )
    }

    internal fun updatePayCartShipping(checkout: Checkout?) {
        checkout?.let {
            // A null payCart stays null; otherwise its line items are kept and only shipping,
            // total, tax and subtotal are replaced.
            payCart = payCart?.toBuilder()
                ?.shippingPrice(checkout.shippingLine?.priceV2?.amountAsDecimal.orZero())
                ?.totalPrice(checkout.total?.amountAsDecimal.orZero())
                ?.taxPrice(checkout.totalTax?.amountAsDecimal.orZero())
                ?.subtotal(checkout.subtotal?.amountAsDecimal.orZero())
                ?.build()
        }
    }

    internal fun getFilteredShippingRates(shippingRates: List<ShippingRate>): List<ShippingRate> {
        // Only in that store's production build is the single rate with this exact title removed;
        // every other list is returned unchanged.
        return if (ShopifyStoreRepository.isFashionNovaProd) {
            shippingRates.filterNot { it.title == "FREE Employee HQ Pickup" }
        } else shippingRates
    }
}
