package co.belvirex.app.models.subscriptions

import co.belvirex.app.utils.enums.PurchaseType
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A product sold through a Shopify selling plan: the purchase type chosen and the plan's price
 * adjustment (a percentage, a fixed amount off, or a fixed price); [productId] and [sellingPlans]
 * say which product and which plans it is offered with (on a cart line, the one plan chosen).
 */
data class ShopifySubscriptionProduct(
    override val selectedPurchaseType: PurchaseType?,
    val selectedDiscountType: DiscountType? = null,
    val discountAmount: BigDecimal? = null,
    val productId: String? = null,
    val sellingPlans: List<SellingPlan> = emptyList()
) : SubscriptionProduct {

    /** One selling plan of the product, with its first price adjustment. */
    data class SellingPlan(
        val id: String,
        val name: String?,
        val discountType: DiscountType?,
        val discountAmount: BigDecimal?
    )

    enum class DiscountType {
        PERCENTAGE, FIXED_AMOUNT, PRICE;

        fun getDiscountedPrice(discountAmount: BigDecimal, price: BigDecimal): BigDecimal = when (this) {
            // Two places, half-even. Example: 20.00 at 15 gives 20.00 × 85 / 100 = 17.00.
            PERCENTAGE -> price.multiply(BigDecimal(100).subtract(discountAmount)).divide(BigDecimal(100), 2, RoundingMode.HALF_EVEN)
            // Never below zero: 5.00 off 3.00 gives 0.
            FIXED_AMOUNT -> price.subtract(discountAmount).max(BigDecimal.ZERO)
            // The plan's price replaces the product price, which is ignored.
            PRICE -> discountAmount
        }
    }
}
