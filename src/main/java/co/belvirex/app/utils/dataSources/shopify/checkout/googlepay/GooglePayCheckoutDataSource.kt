/*
 * Handles Google Pay checkout through the Shopify Storefront API: the masked wallet sets the
 * checkout's shipping address, then the full wallet becomes a tokenized payment that completes the
 * checkout. Completion first writes the wallet email to the checkout, then sends the payment
 * mutation. If the returned payment isn't ready, it queries that payment by id with a predicate
 * that flags failed or unready results.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.googlepay

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.Payment
import co.belvirex.app.utils.dataSources.shopify.checkout.CheckoutQueries
import co.belvirex.app.utils.dataSources.shopify.checkout.base.BaseCheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.asCheckout
import co.belvirex.app.utils.extensions.shopify.asPayment
import co.belvirex.app.utils.extensions.shopify.getAllErrorMessages
import co.belvirex.app.utils.extensions.shopify.mailingAddressInput
import co.belvirex.app.utils.pokos.UserException

import com.google.android.gms.wallet.FullWallet
import com.google.android.gms.wallet.MaskedWallet
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.CurrencyCode
import com.shopify.buy3.Storefront.MoneyInput
import com.shopify.buy3.Storefront.TokenizedPaymentInputV3
import com.shopify.buy3.pay.PayAddress
import com.shopify.buy3.pay.PayCart
import com.shopify.buy3.pay.PayHelper
import com.shopify.graphql.support.ID

/**
 * Holds no state of its own; each call builds a fresh query or mutation and hands it to
 * ShopifyHelper.
 */
object GooglePayCheckoutDataSource: BaseCheckoutDataSource(), GooglePayCheckoutDataSourceInterface {

    /**
     * Sends the shipping-address mutation built from the masked wallet and maps the checkout it
     * returns through asCheckout.
     */
    override suspend fun updateCheckout(id: String, maskedWallet: MaskedWallet): Checkout {
        return ShopifyHelper.performMutation(CheckoutQueries.updateCheckoutQuery(ID(id), maskedWallet)).checkoutShippingAddressUpdateV2.checkout.asCheckout()
    }

    override suspend fun completeCheckout(
            checkout: Checkout,
            fullWallet: FullWallet,
            payCart: PayCart,
            currencyCode: String
    ): Payment {

        val publicKey = "BArzZaqfqOb2IB40g4vbsKtvfSKpQlTsA4MmoRmAVlmSBxMq0R7IhQQsCh6tAUcwqCV3ZD3fsqKGDKpbXQSFNeo="

        // Both the token text and its public-key hash from this extracted token feed the payment
        // input below.
        val paymentToken = PayHelper.extractPaymentToken(fullWallet, publicKey)
        val payAddress = PayAddress.fromUserAddress(fullWallet.buyerShippingAddress)

        // The currency string must match an enum constant name exactly, so "USD" works while "usd"
        // makes valueOf throw IllegalArgumentException.
        val money = MoneyInput(payCart.totalPrice.toString(), CurrencyCode.valueOf(currencyCode))

        // The wallet's shipping address, converted to a mailing address input, is the only address
        // sent with the payment.
        val paymentInput = TokenizedPaymentInputV3(money,
                paymentToken.token,
                payAddress.mailingAddressInput,
                "android_pay",
                Storefront.PaymentTokenType.GOOGLE_PAY)
                .setIdentifier(paymentToken.publicKeyHash)

        // Writes the wallet email to the checkout before the payment mutation is sent.
        CheckoutDataSource.updateCheckout(checkout.id, fullWallet.email)

        return completeCheckout(checkout, paymentInput)
    }

    private suspend fun completeCheckout(checkout: Checkout, paymentInput: TokenizedPaymentInputV3): Payment {
        // No payment comes back when the checkout refuses it: its user errors are thrown instead.
        val completePayment = ShopifyHelper.performMutation(CheckoutQueries.completeCheckoutQuery(ID(checkout.id), paymentInput)).checkoutCompleteWithTokenizedPaymentV3
            .let { it.payment ?: throw UserException(message = it.checkoutUserErrors.getAllErrorMessages()) }
        // A payment that is ready at once is returned without any follow-up query.
        if (completePayment != null && completePayment.ready == true) {
            return completePayment.asPayment()
        } else {
            // Keeps polling while the call fails or the payment is not ready yet
            val errorResult: (GraphCallResult<out Storefront.QueryRoot>) -> Boolean = {
                when (it) {
                    is GraphCallResult.Failure -> true
                    is GraphCallResult.Success -> (it.response.data as? Storefront.QueryRoot)?.node?.let { node ->
                        if (node is Storefront.Payment) node.ready != true
                        else true
                    } ?: true
                }
            }

            // Whatever node the query finally returns is cast to a Payment, so any other node type
            // throws ClassCastException here.
            return (ShopifyHelper.performQuery(CheckoutQueries.retrievePaymentQuery(completePayment?.id), errorResult).node as Storefront.Payment).asPayment()
        }
    }
}
