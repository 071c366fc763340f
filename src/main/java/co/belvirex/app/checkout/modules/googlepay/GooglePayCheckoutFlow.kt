package co.belvirex.app.checkout.modules.googlepay

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.navigation.CheckoutNavigator
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.googlepayrepository.GooglePayCheckoutRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import com.google.android.gms.wallet.FullWallet
import com.google.android.gms.wallet.MaskedWallet
import com.google.android.gms.wallet.WalletApiClient
import com.shopify.buy3.pay.PayHelper
import kotlinx.coroutines.launch

/**
 * Google Pay for the cart or for one product, run from [fragment]: the checkout goes to the wallet
 * sheet; its masked wallet ships the checkout and opens the order review with the shipping rates;
 * a submitted review asks for the full wallet, whose token pays. The wallet's answers and the
 * review's come back as the fragment's activity results, which it hands to [onActivityResult].
 */
class GooglePayCheckoutFlow(private val fragment: Fragment) {

    /** Called with null once paid, or with the reason it was not. */
    var onFinished: ((error: String?) -> Unit)? = null

    /**
     * A null product checks out the whole cart, otherwise only that product. When no checkout can
     * be created, the generic creation error is reported and the wallet is never opened.
     */
    suspend fun start(product: CartItem? = null) {
        val checkout = if (product == null) {
            GooglePayCheckoutRepository.cartCheckout()
        } else {
            GooglePayCheckoutRepository.productCheckout(product)
        } ?: return run { onFinished?.invoke(ResourceRepository.getString(R.string.cart_error_generic_checkout_creation)) }
        // The wallet's answer does not come from this call; it arrives later as a result handed to
        // onActivityResult.
        GooglePayCheckoutRepository.androidPayCheckout(WalletApiClient(fragment.requireContext()), checkout)
    }

    /** True when the result was one of this flow's. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // The review is matched before the wallet codes. A review that ends without RESULT_OK is
        // still claimed here, but nothing further runs and onFinished is not called.
        if (requestCode == REVIEW_ORDER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) GooglePayCheckoutRepository.requestFullWallet()
            return true
        }
        // Codes that belong to neither the review nor the wallet are left for the fragment's other
        // handlers.
        if (requestCode !in WALLET_REQUESTS) return false
        PayHelper.handleWalletResponse(requestCode, resultCode, data, object : PayHelper.WalletResponseHandler() {
            // Shipping the checkout to the masked wallet's address yields the rates the review
            // screen offers.
            override fun onMaskedWallet(maskedWallet: MaskedWallet) = step {
                val rates = GooglePayCheckoutRepository.updateCheckout(maskedWallet)
                fragment.startActivityForResult(
                    CheckoutNavigator.reviewOrderIntent(fragment.requireContext(), rates.toTypedArray()), REVIEW_ORDER_REQUEST
                )
            }

            override fun onFullWallet(fullWallet: FullWallet) = step {
                GooglePayCheckoutRepository.completeAndroidCheckout(fullWallet)
                onFinished?.invoke(null)
            }

            override fun onWalletError(requestCode: Int, errorCode: Int) {
                onFinished?.invoke("Google Pay error $errorCode")
            }
        })
        return true
    }

    /**
     * Work runs in the view's lifecycle scope, so there must be a view when a result arrives. A
     * UserException reports its own message; any other failure reports its message, or its class's
     * simple name when it has none.
     */
    private fun step(block: suspend () -> Unit) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            try {
                block()
            } catch (refused: UserException) {
                onFinished?.invoke(refused.errorMessage(ResourceRepository))
            } catch (failed: Exception) {
                onFinished?.invoke(failed.message ?: failed.javaClass.simpleName)
            }
        }
    }

    companion object {
        /**
         * This must differ from the three wallet request codes, because the review is matched
         * first.
         */
        private const val REVIEW_ORDER_REQUEST = 4300
        private val WALLET_REQUESTS = setOf(
            PayHelper.REQUEST_CODE_MASKED_WALLET, PayHelper.REQUEST_CODE_CHANGE_MASKED_WALLET, PayHelper.REQUEST_CODE_FULL_WALLET
        )
    }
}
