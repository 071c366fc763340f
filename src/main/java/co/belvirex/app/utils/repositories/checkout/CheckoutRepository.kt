package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.dataSources.shopify.checkout.CheckoutQueries
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.asCheckout
import co.belvirex.app.utils.extensions.shopify.getAllErrorMessages
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import com.shopify.graphql.support.Input

/**
 * The Storefront checkout of the cart (the members the cart and start-up use): created on demand
 * from the cart's lines, kept up to date when the cart changes.
 */
object CheckoutRepository {

    var checkout: Checkout? = null
        private set

    /** The lines the next background update sends. */
    val pendingCheckoutItemsUpdate: MutableList<CartItem> = mutableListOf()

    /** The current checkout, created from the cart when there is none. */
    suspend fun checkout(): Checkout = checkout ?: createCheckout(null)

    suspend fun createCheckout(queueToken: String?): Checkout {
        val input = Storefront.CheckoutCreateInput().apply {
            UserRepository.getUserEmail()?.let { setEmail(it) }
            setLineItemsInput(Input.value(lineItemsInput(CartRepository.products)))
            runCatching { Storefront.CountryCode.valueOf(MultiCurrencyRepository.currentCurrencyLocale.country) }.getOrNull()?.let {
                setBuyerIdentityInput(Input.value(Storefront.CheckoutBuyerIdentityInput(it)))
            }
        }
        val payload = ShopifyHelper.performMutation(CheckoutQueries.createCheckoutQuery(input, queueToken)).checkoutCreate
        return accept(payload?.checkout, payload?.checkoutUserErrors)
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

    private fun lineItemsInput(cartItems: List<CartItem>) = ShopifyHelper.trimInputArrayToShopLimit(cartItems).map { item ->
        Storefront.CheckoutLineItemInput(item.count, item.variant.id).apply { customAttributes = item.attributesInput }
    }

    private fun accept(checkout: Storefront.Checkout?, errors: List<Storefront.CheckoutUserError>?): Checkout {
        if (checkout == null || !errors.isNullOrEmpty()) {
            throw UserException(message = errors.getAllErrorMessages().ifEmpty { "The checkout could not be updated" })
        }
        return checkout.asCheckout().also { this.checkout = it }
    }
}
