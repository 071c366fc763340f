package co.belvirex.app.models.cart

import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.enums.FreeGiftType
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
)
