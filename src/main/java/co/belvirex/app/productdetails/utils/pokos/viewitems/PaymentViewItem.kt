/*
 * Carries the availability, the add-to-bag button text and whether to enable the Shop Pay button,
 * tagged with the PAYMENT view-type value.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.productdetails.utils.enums.ProductAvailabilityType

data class PaymentViewItem(
    val productAvailability: ProductAvailabilityType,
    val addToBagButtonText: String,
    val enableShopPayButton: Boolean,
) : PDPBlockViewItem(PDPViewType.PAYMENT.value)
