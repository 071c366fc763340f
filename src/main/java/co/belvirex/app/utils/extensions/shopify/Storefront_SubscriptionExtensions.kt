/*
 * Builds the app's subscription model from a Storefront product. It flattens every selling plan of
 * every group into one list and turns each plan's first price adjustment into a discount type and
 * amount. The first plan's type and amount become the preselected discount.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct.DiscountType
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * The product as a subscription product: every plan of its selling plan groups, the first plan's
 * price adjustment preselected; no purchase type is chosen yet.
 */
fun Storefront.Product.toSubscriptionProduct(): SubscriptionProduct {
    // Groups are flattened in order, so the first plan is the first plan of the first group that
    // has any.
    val plans = sellingPlanGroups?.edges.orEmpty().flatMap { group ->
        group.node.sellingPlans?.edges.orEmpty().map { it.node.toSellingPlan() }
    }
    return ShopifySubscriptionProduct(
        selectedPurchaseType = null,
        selectedDiscountType = plans.firstOrNull()?.discountType,
        discountAmount = plans.firstOrNull()?.discountAmount,
        productId = id.toString(),
        sellingPlans = plans
    )
}

private fun Storefront.SellingPlan.toSellingPlan(): ShopifySubscriptionProduct.SellingPlan {
    // Only the first adjustment counts, and a missing or unknown one gives neither type nor
    // amount; e.g. a 10 percent plan gives PERCENTAGE and 10.
    val (type, amount) = when (val value = priceAdjustments?.firstOrNull()?.adjustmentValue) {
        is Storefront.SellingPlanPercentagePriceAdjustment -> DiscountType.PERCENTAGE to value.adjustmentPercentage?.toBigDecimal()
        is Storefront.SellingPlanFixedAmountPriceAdjustment -> DiscountType.FIXED_AMOUNT to value.adjustmentAmount?.amount?.let(::BigDecimal)
        is Storefront.SellingPlanFixedPriceAdjustment -> DiscountType.PRICE to value.price?.amount?.let(::BigDecimal)
        else -> null to null
    }
    return ShopifySubscriptionProduct.SellingPlan(id.toString(), name, type, amount)
}
