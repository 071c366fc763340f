/*
 * Binds the payment block by setting up the add-to-cart section's button text, availability state,
 * payment button visibility and click callbacks, all routed to PDPStateListener. Availability is
 * applied at bind time and again whenever a SelectedProductOptionsChanged payload carries a
 * non-null availability type. Each time it is applied, the click callbacks are reassigned to match
 * it.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockPaymentBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.enums.ProductAvailabilityType
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PaymentViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload

class PaymentViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_payment), PDPPayloadHandler {
    private val binding = ItemBlockPaymentBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {

        val payment = (block as? PaymentViewItem) ?: return
        with(binding) {
            addToCartSectionView.setAddToCartButtonText(payment.addToBagButtonText)

            onProductAvailabilityChanged(payment.productAvailability)
            addToCartSectionView.setShopPayButtonVisibility(payment.enableShopPayButton)
            // Google Pay is hidden on every bind, whatever the view item holds.
            addToCartSectionView.setGooglePayButtonVisibility(false)
        }
    }

    override fun handlePayload(payload: PDPPayload) {
        when (payload) {
            is PDPPayload.SelectedProductOptionsChanged -> {
                // A payload with no availability type leaves the current state and callbacks
                // untouched.
                payload.productAvailabilityType?.let {
                    onProductAvailabilityChanged(it)
                }
            }

            else -> {}
        }
    }

    private fun onProductAvailabilityChanged(productAvailabilityType: ProductAvailabilityType?) {
        binding.addToCartSectionView.setProductAvailability(productAvailabilityType)
        setupListener(productAvailabilityType)
    }

    private fun setupListener(productAvailabilityType: ProductAvailabilityType?) {
        // Only NOTIFY_WHEN_AVAILABLE wires the notify callback; any other value, null included,
        // wires add-to-bag.
        if (productAvailabilityType == ProductAvailabilityType.NOTIFY_WHEN_AVAILABLE) {
            binding.addToCartSectionView.notifyWhenAvailableClickListener = listener::onNotifyWhenAvailableClicked
        } else {
            binding.addToCartSectionView.addToBagClickListener = listener::onAddToBagClicked
        }
        // Shop Pay's callback is set regardless of availability.
        binding.addToCartSectionView.shopPayButtonClickListener = listener::onShopPayClicked
    }
}
