/*
 * Binds the checkout row that holds the payment card and billing address, and forwards taps on
 * either section to a CreditCardListener. Click handlers are wired once at construction. bind only
 * toggles visibility and text, so each branch sets every view it touches, because a recycled
 * holder keeps the state of the item it showed before.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ItemCreditCardBinding
import co.belvirex.app.checkout.utils.listeners.CreditCardListener
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.utils.extensions.setDefaultRippleTint
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible

internal class CreditCardViewHolder(
    parent: ViewGroup,
    listener: CreditCardListener,
    view: View = parent.inflate(R.layout.item_credit_card, false)
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemCreditCardBinding.bind(view)

    init {
        // These handlers do not depend on the bound item, so they are set once here rather than on
        // every bind.
        binding.paymentLayout.setSafeOnClickListener { listener.paymentClicked() }
        binding.billingAddressLayout.setSafeOnClickListener { listener.billingAddressClicked() }
        binding.addPaymentButton.setDefaultRippleTint()
        binding.addAddressButton.setDefaultRippleTint()
    }

    fun bind(cardItem: CheckoutItem.CardPayment) = with(binding) {
        val card = cardItem.card
        // With a card, the masked last four digits, icon, edit control and billing section show.
        // Without one, only the add-payment placeholder and button show, and the whole billing
        // section is hidden.
        if (card != null) {
            paymentPlaceholderLayout.gone()
            addPaymentButton.gone()
            paymentInformation.text = itemView.context.getString(
                co.belvirex.app.R.string.common_card_masked,
                card.lastFourDigits
            )
            // A card without an image shows no icon, not one from a previously bound card.
            cardIcon.setImageResource(card.cardImage ?: 0)

            paymentContent.visible()
            editPayment.visible()
            billingAddressLayout.visible()
        } else {
            paymentPlaceholderLayout.visible()
            addPaymentButton.visible()

            paymentContent.gone()
            editPayment.gone()
            billingAddressLayout.gone()
        }

        // This local shadows the binding's billingAddress view, which is why the view is reached
        // through this below.
        val billingAddress = cardItem.billingAddress

        // Check if still need to add Address
        if (cardItem.hasSelectedStore && billingAddress.isNullOrBlank()) {
            sameAsShippingLayout.gone()
            this.billingAddress.gone()
            billingPlaceholder.visible()
            addAddressButton.visible()
            editBillingAddress.gone()
        } else if (cardItem.billingEqualsShipping || billingAddress.isNullOrBlank()) {
            sameAsShippingLayout.visible()
            this.billingAddress.gone()
            billingPlaceholder.gone()
            addAddressButton.gone()
            editBillingAddress.gone()
        } else {
            // Only a non-blank address with billingEqualsShipping false is shown as text, together
            // with the edit control.
            sameAsShippingLayout.gone()
            this.billingAddress.visible()
            this.billingAddress.text = billingAddress
            billingPlaceholder.gone()
            addAddressButton.gone()
            editBillingAddress.visible()
        }
    }

}
