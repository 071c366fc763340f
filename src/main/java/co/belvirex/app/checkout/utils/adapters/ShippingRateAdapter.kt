/*
 * Shows the available shipping rates in a spinner. The closed spinner shows only the chosen rate's
 * title, while each dropdown row shows the title, the rate's delivery estimate on a second line,
 * and the formatted price. The estimate is looked up in estimates by the rate's handle. A view
 * passed back in is reused; otherwise a new one is inflated.
 */
package co.belvirex.app.checkout.utils.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ItemShippingRateSpinnerBinding
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.commonandroid.extensions.view.inflate

/**
 * Adapter to show the shipping costs as a Dropdown.
 * @param shippingRates: List of [ShippingRate] available.
 * @param estimates: Delivery estimates by rate handle, shown under the rate's title.
 */
internal class ShippingRateAdapter(
    private val shippingRates: List<ShippingRate>,
    context: Context,
    private val estimates: Map<String?, String?> = emptyMap()
) : ArrayAdapter<ShippingRate>(
    context, R.layout.item_shipping_rate_spinner, shippingRates
) {

    /**
     * The closed spinner uses a plain TextView layout that differs from the dropdown row layout.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = parent.inflate(R.layout.item_shipping_rate_selected, false)
        }

        (view as TextView).text = shippingRates[position].title
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        if (view == null) {
            view = parent.inflate(R.layout.item_shipping_rate_spinner, false)
        }

        val binding = ItemShippingRateSpinnerBinding.bind(view)
        // listOfNotNull drops a null title or a missing estimate, so a rate whose handle has no
        // entry shows only its title, with no blank second line.
        binding.shippingTitle.text = listOfNotNull(shippingRates[position].title, estimates[shippingRates[position].handle]).joinToString("\n")
        binding.shippingValue.text = shippingRates[position].priceV2?.amountAsCurrency

        return view
    }
}
