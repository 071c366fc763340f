package co.belvirex.app.models.subscriptions

import co.belvirex.app.utils.enums.PurchaseType

/**
 * A product sold by subscription, with the purchase type the user chose.
 */
interface SubscriptionProduct {
    /**
     * Shared by Recharge and selling-plan products, so callers read the choice without knowing the
     * provider.
     */
    val selectedPurchaseType: PurchaseType?
}
