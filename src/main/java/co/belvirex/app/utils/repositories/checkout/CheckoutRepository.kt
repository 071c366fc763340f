package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.dataSources.shopify.checkout.CheckoutQueries
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.asCheckout
import co.belvirex.app.utils.extensions.shopify.getAllErrorMessages
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.sealeds.exceptions.CheckoutCreationException
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

/**
 * The Storefront checkout of the cart (the members the cart and start-up use): created on demand
 * from the cart's lines, kept up to date when the cart changes.
 */
object CheckoutRepository {

    var checkoutDataSource: CheckoutDataSourceInterface = CheckoutDataSource

    var checkout: Checkout? = null
        private set

    /** The lines the next background update sends. */
    val pendingCheckoutItemsUpdate: MutableList<CartItem> = mutableListOf()

    /** The current checkout, created from the cart when there is none. */
    suspend fun checkout(): Checkout = checkout ?: createCheckout(null)

    /**
     * Creates the checkout of the cart's lines; when the store queues checkout creation, waits in
     * the queue and creates it with the token the queue gives.
     */
    suspend fun createCheckout(queueToken: String?): Checkout = try {
        checkoutDataSource.createCheckout(
            cartItems = CartRepository.products,
            userEmail = UserRepository.getUserEmail(),
            buyerIdentityCountryIsoCode = MultiCurrencyRepository.currentCurrencyLocale.country,
            queueToken = queueToken
        ).also { checkout = it }
    } catch (queued: CheckoutCreationException.CheckoutThrottleQueue) {
        createCheckout(checkoutDataSource.queuePollCreateCheckout(queued.queueToken))
    }

    suspend fun fetchCheckout(id: String): Checkout {
        val node = ShopifyHelper.performQuery(CheckoutQueries.fetchCheckoutQuery(ID(id))).node
        return (node as? Storefront.Checkout)?.asCheckout()
            ?: throw UserException(message = "No checkout $id")
    }

    /** Sends the cart's lines to the checkout, when a checkout exists. */
    suspend fun updateCheckoutItemsIfNeeded(cartItems: List<CartItem>) {
        val id = checkout?.id ?: return
        updateCheckoutItems(id, cartItems.toMutableList())
    }

    suspend fun updateCheckoutItems(checkoutId: String, cartItems: MutableList<CartItem>) {
        val payload = ShopifyHelper.performMutation(CheckoutQueries.updateCheckoutLineItemsQuery(ID(checkoutId), cartItems))
            .checkoutLineItemsReplace
        accept(payload?.checkout, payload?.userErrors)
    }

    private fun accept(checkout: Storefront.Checkout?, errors: List<Storefront.CheckoutUserError>?): Checkout {
        if (checkout == null || !errors.isNullOrEmpty()) {
            throw UserException(message = errors.getAllErrorMessages().ifEmpty { "The checkout could not be updated" })
        }
        return checkout.asCheckout().also { this.checkout = it }
    }
}
