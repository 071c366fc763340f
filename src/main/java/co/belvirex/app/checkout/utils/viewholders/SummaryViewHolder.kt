/*
 * Creates the nested product list once, with its own Glide manager, and wires the place-order
 * button to the SummaryListener. Each bind hands the products to that adapter and fills one
 * formatted line each for subtotal, shipping, tax and total.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ItemCheckoutSummaryBinding
import co.belvirex.app.checkout.utils.adapters.ReviewProductsAdapter
import co.belvirex.app.checkout.utils.listeners.SummaryListener
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.models.checkout.Money
import co.belvirex.commonandroid.extensions.view.inflate
import com.bumptech.glide.Glide

/** The products, the checkout's amounts and the place-order button. */
internal class SummaryViewHolder(
    parent: ViewGroup,
    listener: SummaryListener,
    view: View = parent.inflate(R.layout.item_checkout_summary, false)
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemCheckoutSummaryBinding.bind(view)
    private val productsAdapter = ReviewProductsAdapter(Glide.with(view))

    init {
        binding.summaryProducts.adapter = productsAdapter
        binding.completeOrderButton.setOnClickListener { listener.completeOrderClicked() }
    }

    fun bind(summary: CheckoutItem.Summary) = with(binding) {
        productsAdapter.setProducts(summary.products)
        val checkout = summary.checkout
        summarySubtotal.text = amount(co.belvirex.app.R.string.checkout_subtotal, checkout?.subtotal)
        // Shipping shows the dash until the checkout has a shipping line.
        summaryShipping.text = amount(co.belvirex.app.R.string.checkout_shipping, checkout?.shippingLine?.priceV2)
        summaryTax.text = amount(co.belvirex.app.R.string.checkout_tax, checkout?.totalTax)
        summaryTotal.text = amount(co.belvirex.app.R.string.checkout_total, checkout?.total)
    }

    /**
     * Fills the label's placeholder with the amount formatted as currency, or with a dash when the
     * checkout or the amount is null. For example, a null checkout shows all four lines with the
     * dash.
     */
    private fun amount(label: Int, money: Money?) = itemView.context.getString(label, money?.amountAsCurrency ?: "-")
}
