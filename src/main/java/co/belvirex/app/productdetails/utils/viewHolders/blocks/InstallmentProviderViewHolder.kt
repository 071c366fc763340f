/*
 * Binds the installment payment block: its text, an optional vendor logo and a tap that runs the
 * installment payment action through the PDPStateListener. Full binds go through onItemChanged.
 * When selected product options change, handlePayload replaces only the text, keeping the logo and
 * tap action from the last bind.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup

import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockInstallmentProviderBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.InstallmentProviderViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.commonandroid.extensions.getCompatDrawable
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

class InstallmentProviderViewHolder(
    parent: ViewGroup,
    private val listener: PDPStateListener
) : PDPBlockViewHolder(parent,
    R.layout.item_block_installment_provider
), PDPPayloadHandler {

    private val binding = ItemBlockInstallmentProviderBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        if (block is InstallmentProviderViewItem) {
            with(binding) {
                installmentPaymentText.text = block.text
                // With no logo resource, no logo or description is shown.
                installmentPaymentLogo.setImageDrawable(null)
                installmentPaymentLogo.contentDescription = null
                // The vendor name becomes the logo's description only when a logo resource is
                // present, so an item without one leaves both cleared.
                block.vendorLogoRes?.let {
                    installmentPaymentLogo.setImageDrawable(itemView.context.getCompatDrawable(it))
                    installmentPaymentLogo.contentDescription = block.vendorName
                }
                // The click action is set again on every bind, using the listener given at
                // construction.
                installmentPaymentLayout.setSafeOnClickListener(
                    onClickAction = installmentPaymentClickAction(listener)
                )
            }
        }
    }

    override fun handlePayload(payload: PDPPayload) {
        when (payload) {
            is PDPPayload.SelectedProductOptionsChanged -> {
                binding.installmentPaymentText.text = payload.installmentPaymentText
            }
            else -> {
                // NO-OP
            }
        }
    }
}
