package co.belvirex.app.models.recharge

import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.enums.PurchaseType

/**
 * A product sold by subscription through Recharge; [discountAmount] is the subscription discount
 * in percent.
 */
data class RechargeProduct(
    override val selectedPurchaseType: PurchaseType?,
    val discountAmount: Double? = null
) : SubscriptionProduct
