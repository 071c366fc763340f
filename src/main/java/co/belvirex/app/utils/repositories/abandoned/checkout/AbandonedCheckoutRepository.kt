/*
 * Turns a checkout saved in preferences into product image strings plus a payment type, and
 * decides whether that checkout should be surfaced at all. The saved checkout is shared state,
 * read and written only through the two private accessors. Fetching consumes it: it is cleared
 * once the checkout fetch succeeds, so a later call throws.
 */
package co.belvirex.app.utils.repositories.abandoned.checkout

import co.belvirex.app.models.checkout.LocalCheckout
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.shopify.getImage
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkoutrouting.CheckoutRoutingRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.utils.sealeds.exceptions.CheckoutException
import co.belvirex.utilities.extensions.kotlin.isNotNull

object AbandonedCheckoutRepository : AbandonedCheckoutRepositoryInterface {

    private fun getLocalCheckout() = PreferencesHelper.instance.localCheckout
    private fun setLocalCheckout(value: LocalCheckout?) {
        PreferencesHelper.instance.localCheckout = value
    }

    override fun isEnabled(): Boolean {
        // True only when all of these hold: a checkout is saved, the theme's checkout alert is on
        // (missing theme options count as off), store pickup is off, and no sign-in is required.
        return getLocalCheckout().isNotNull &&
                BelvirexConfiguration.themeOptions?.isCheckoutAlertEnabled == true &&
                !StoreLocatorRepository.isStorePickupEnabled &&
                !CheckoutRoutingRepository.shouldSignIn
    }

    override suspend fun fetchAbandonedCheckout(): Pair<List<String>, PaymentType> {
        val exception = CheckoutException.AbandonedCheckoutException()
        val checkoutId = getLocalCheckout()?.id ?: throw exception
        var checkoutResult = CheckoutRepository.fetchCheckout(checkoutId)

        // On a currency mismatch the checkout is fetched once more, and that second result is used
        // without checking again.
        if (CartRepository.cartCurrencyDoesNotMatch(checkoutResult.currencyCode)) {
            checkoutResult = CheckoutRepository.fetchCheckout(checkoutId)
        }

        val abandonedCheckoutVariantList = checkoutResult.lineItemVariants
        // Must run before the checkout is cleared below, or it would always fall back to
        // WEB_CHECKOUT.
        val paymentType = getLocalCheckout()?.paymentType ?: PaymentType.WEB_CHECKOUT

        // Clear the abandoned checkout
        setLocalCheckout(null)

        // Check if we have variants saved for that checkout
        return ShopifyVariantsDataSource.findVariantsById(abandonedCheckoutVariantList, null).mapNotNull {
            // Variants without an image are dropped; if none remain, the exception is thrown after
            // the saved checkout was already cleared.
            it.product.getImage()
        }.takeIf { it.isNotEmpty() }?.let { headerItemList ->
            headerItemList to paymentType
        } ?: throw exception
    }
}
