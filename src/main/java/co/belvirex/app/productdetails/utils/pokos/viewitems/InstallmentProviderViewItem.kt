/*
 * Describes an installment provider block with optional text and logo resource and a required
 * vendor name.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType

data class InstallmentProviderViewItem(
    val text: String?,
    val vendorLogoRes: Int?,
    val vendorName: String
) : PDPBlockViewItem(PDPViewType.INSTALLMENT_PROVIDER.value)
