package co.belvirex.app.utils.dataSources.shopify.checkout.googlepay

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.Payment
import com.google.android.gms.wallet.FullWallet
import com.google.android.gms.wallet.MaskedWallet
import com.shopify.buy3.pay.PayCart

/** The Storefront calls of a Google Pay checkout. */
interface GooglePayCheckoutDataSourceInterface {
    /** Ships the checkout with id [id] to the masked wallet's address. */
    suspend fun updateCheckout(id: String, maskedWallet: MaskedWallet): Checkout

    /** Pays the checkout with the full wallet's token, in [currencyCode]. */
    suspend fun completeCheckout(checkout: Checkout, fullWallet: FullWallet, payCart: PayCart, currencyCode: String): Payment
}
