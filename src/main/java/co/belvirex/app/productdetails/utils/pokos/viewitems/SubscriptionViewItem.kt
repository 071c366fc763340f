package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.utils.pokos.SubscriptionOption

/** The product's purchase options (one-time purchase, then its selling plans); the row keeps the one chosen. */
data class SubscriptionViewItem(
    val options: List<SubscriptionOption>,
) : PDPBlockViewItem(PDPViewType.SUBSCRIPTION.value) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it, and a copy starts again at 0.
     */
    var selectedIndex: Int = 0
}
