/*
 * Each bind shows the address or a no-address text, and shows the refusal message when one is set.
 * It then rebuilds the rate spinner from the row's rates and estimates. Rate choices go to the
 * ShippingListener; the address button is wired once, in init.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ItemCheckoutShippingBinding
import co.belvirex.app.checkout.utils.adapters.ShippingRateAdapter
import co.belvirex.app.checkout.utils.listeners.ShippingListener
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.utils.listeners.SimpleOnItemSelectedListener
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setVisible

/**
 * The shipping address with the store's refusal, and the rates for it. The spinner starts on the
 * checkout's rate, or on the first one, which is then chosen for the buyer.
 */
internal class ShippingViewHolder(
    parent: ViewGroup,
    private val listener: ShippingListener,
    view: View = parent.inflate(R.layout.item_checkout_shipping, false)
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemCheckoutShippingBinding.bind(view)

    init {
        binding.editAddressButton.setOnClickListener { listener.shippingAddressClicked() }
    }

    fun bind(shipping: CheckoutItem.Shipping) = with(binding) {
        // Joins the non-null full name and address with a newline. A null address gives the
        // placeholder string instead.
        shippingAddressText.text = shipping.address?.let { listOfNotNull(it.fullName, it.address).joinToString("\n") }
            ?: itemView.context.getString(co.belvirex.app.R.string.checkout_no_address)
        addressError.setVisible(shipping.addressError != null)
        shipping.addressError?.let { addressError.setText(it) }

        val rates = shipping.shippingRates
        // Detaches the listener before the adapter and selection are replaced, so the programmatic
        // setSelection is not reported back as a choice.
        shippingRateSpinner.onItemSelectedListener = null
        shippingRateSpinner.setVisible(rates.isNotEmpty())
        shippingRateSpinner.adapter = ShippingRateAdapter(rates, itemView.context, shipping.estimates)
        // Matches rates by handle, not by equality. The result is -1 when nothing is selected or
        // no rate matches, and then the spinner is left where the new adapter puts it.
        val selected = rates.indexOfFirst { it.handle == shipping.selectedRate?.handle }
        if (selected >= 0) shippingRateSpinner.setSelection(selected, false)
        // Reports only a rate whose handle differs from the selected one, so picking the current
        // rate again sends nothing.
        shippingRateSpinner.onItemSelectedListener = SimpleOnItemSelectedListener { position, _ ->
            rates.getOrNull(position)?.takeIf { it.handle != shipping.selectedRate?.handle }?.let(listener::shippingRateSelected)
        }
    }
}
