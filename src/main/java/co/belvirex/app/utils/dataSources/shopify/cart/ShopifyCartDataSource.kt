package co.belvirex.app.utils.dataSources.shopify.cart

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.dataSources.shopify.checkout.CheckoutQueries
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.getAllErrorMessages
import co.belvirex.app.utils.dataSources.cartSync.CartSyncDataSource
import co.belvirex.app.utils.helpers.ParseHelper
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Input

interface CartDataSourceInterface {
    /** A Storefront web page where the given lines can be bought. */
    suspend fun createCart(cartItems: List<CartItem>): String

    /** Stores the cart of the signed-in user (or, with null lines, asks for it); the service's reply, null without the service. */
    suspend fun syncCart(sessionId: String, lineItems: List<CartItem>?, userId: String, deviceId: String): Any?
}

object ShopifyCartDataSource : CartDataSourceInterface {

    /**
     * The name of the cloud function on the Parse server. It must match the server's name exactly.
     */
    private const val SYNC_CART_FUNCTION = "integrations_cartSync_syncCart"

    override suspend fun createCart(cartItems: List<CartItem>): String {
        val input = Storefront.CheckoutCreateInput().apply {
            // Each remaining item becomes one line with its count, variant id and custom
            // attributes.
            setLineItemsInput(Input.value(ShopifyHelper.trimInputArrayToShopLimit(cartItems).map { item ->
                Storefront.CheckoutLineItemInput(item.count, item.variant.id).apply { customAttributes = item.attributesInput }
            }))
        }
        // payload is null when the reply has no checkoutCreate. The error read below then also
        // starts from null.
        val payload = ShopifyHelper.performMutation(CheckoutQueries.createCheckoutQuery(input)).checkoutCreate
        // A missing web URL means failure, and the user errors are joined into the thrown message.
        return payload?.checkout?.webUrl
            ?: throw UserException(message = payload?.checkoutUserErrors.getAllErrorMessages())
    }

    /**
     * Returns null without calling Parse while cart sync is off.
     */
    override suspend fun syncCart(sessionId: String, lineItems: List<CartItem>?, userId: String, deviceId: String): Any? =
        if (!CartSyncDataSource.isEnabled()) null else ParseHelper.callFunctionInBackground(
            SYNC_CART_FUNCTION,
            mapOf(
                "appId" to AppSwitchRepository.getCurrentAppId(),
                "sessionId" to sessionId,
                "userId" to userId,
                "deviceId" to deviceId,
                "lineItems" to lineItems?.map { mapOf("variantId" to RawIdHelper.rawId(it.variant), "quantity" to it.count) }
            )
        )
}
