/*
 * Handles the discount, e-mail and re-fetch steps of a Storefront checkout, and inherits creation,
 * shipping rates and queueing from BaseCheckoutDataSource. Each method sends one query or mutation
 * through ShopifyHelper, unwraps the payload and converts the Storefront checkout with asCheckout.
 * A missing result or any user error is thrown as an exception and never returned as a partial
 * checkout.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.checkout

import co.belvirex.app.utils.dataSources.shopify.checkout.base.BaseCheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.base.BaseCheckoutDataSourceInterface
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.dataSources.shopify.checkout.CheckoutQueries
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.asCheckout
import co.belvirex.app.utils.extensions.shopify.getAllErrorMessages
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

interface CheckoutDataSourceInterface : BaseCheckoutDataSourceInterface {
    /** Applies [discountCode] to the checkout; the shop's refusal comes back as a UserException. */
    suspend fun applyDiscount(discountCode: String, checkoutId: String): Checkout

    /** Sets the buyer's [email] on the checkout with id [id]. */
    suspend fun updateCheckout(id: String, email: String): Checkout
}

/** The Storefront checkout of the cart. */
object CheckoutDataSource : BaseCheckoutDataSource(), CheckoutDataSourceInterface {
    /**
     * Turns the checkout id string into a GraphQL ID and sends the discount mutation.
     */
    override suspend fun applyDiscount(discountCode: String, checkoutId: String): Checkout {
        val payload = ShopifyHelper.performMutation(CheckoutQueries.discountQuery(discountCode, ID(checkoutId)))
            .checkoutDiscountCodeApplyV2
        val checkout = payload?.checkout
        // Fails when the payload or its checkout is absent, or when the shop lists any user error,
        // even though a checkout came back.
        if (checkout == null || !payload.checkoutUserErrors.isNullOrEmpty()) {
            // The message joins the shop's error texts, or uses the fixed sentence when there are
            // none, for example when the payload itself was null.
            throw UserException(message = payload?.checkoutUserErrors.getAllErrorMessages().ifEmpty { "The discount could not be applied" })
        }
        return checkout.asCheckout()
    }

    /**
     * Same flow as applyDiscount, with the checkoutEmailUpdateV2 mutation and its own fallback
     * message.
     */
    override suspend fun updateCheckout(id: String, email: String): Checkout {
        val payload = ShopifyHelper.performMutation(CheckoutQueries.updateCheckoutQuery(ID(id), email)).checkoutEmailUpdateV2
        val checkout = payload?.checkout
        if (checkout == null || !payload.checkoutUserErrors.isNullOrEmpty()) {
            throw UserException(message = payload?.checkoutUserErrors.getAllErrorMessages().ifEmpty { "The email could not be set" })
        }
        return checkout.asCheckout()
    }

    /** The checkout with id [checkoutId], as the shop has it now. */
    suspend fun fetchCheckout(checkoutId: String?): Checkout {
        // A null id fails here, before any request is sent.
        val id = checkoutId ?: throw AsyncException.NullDataException("Missing checkout id")
        val node = ShopifyHelper.performQuery(CheckoutQueries.fetchCheckoutQuery(ID(id))).node
        // Looks the checkout up as a generic node; a missing node, or a node of another type,
        // throws NullDataException with the id.
        return (node as? Storefront.Checkout)?.asCheckout() ?: throw AsyncException.NullDataException("No checkout $id")
    }
}
