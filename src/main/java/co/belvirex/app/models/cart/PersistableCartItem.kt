package co.belvirex.app.models.cart

import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.enums.FreeGiftType
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * What is kept of a cart line between launches; the product itself is fetched again by id.
 */
data class PersistableCartItem(
    val productId: String,
    val variantId: String,
    val amount: Int,
    val attributes: MutableMap<String, String> = mutableMapOf(),
    val sellingPlanId: String? = null,
    val subscriptionProduct: SubscriptionProduct? = null,
    val freeGiftType: FreeGiftType? = null,
    val giftThreshold: BigDecimal? = null
) {
    /**
     * Builds the cart line again from the product and variant fetched for the stored ids.
     */
    fun cartItemFor(): (Storefront.Product, Storefront.ProductVariant) -> CartItem = { product, variant ->
        CartItem(
            product = product,
            variant = variant,
            count = amount,
            customAttributes = attributes.toMutableMap(),
            subscriptionProduct = subscriptionProduct,
            freeGiftType = freeGiftType,
            giftThreshold = giftThreshold
        )
    }
}
