/*
 * Shows one payment type as its logo in a checkout row. The holder has no click handling, and bind
 * only sets the image and its accessibility text.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ItemPaymentBinding
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.commonandroid.extensions.view.inflate

internal class PaymentViewHolder(
    parent: ViewGroup,
    view: View = parent.inflate(R.layout.item_payment, false)
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemPaymentBinding.bind(view)

    fun bind(payment: CheckoutItem.Payment) = with(binding) {
        val paymentType = payment.paymentType
        paymentIcon.setImageResource(paymentType.getLogoResource())
        // The type's name serves as the content description for screen readers.
        paymentIcon.contentDescription = paymentType.name
    }

}
