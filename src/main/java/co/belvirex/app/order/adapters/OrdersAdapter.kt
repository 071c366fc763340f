/*
 * Shows Storefront orders as rows of processing date, formatted total and line-item titles. The
 * list is replaced through orders, which redraws every row. OrderViewHolder is an inner class so
 * its click listener can reach the adapter's callback.
 */
package co.belvirex.app.order.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.order.R
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.commonandroid.extensions.view.inflate
import com.shopify.buy3.Storefront
import java.text.DateFormat

/**
 * Order rows: date, total and item titles; a tap hands the order's status page to [onOrderClicked].
 */
class OrdersAdapter(private val onOrderClicked: (String) -> Unit) : RecyclerView.Adapter<OrdersAdapter.OrderViewHolder>() {

    /**
     * The setter is the only way the rows change, and notifyDataSetChanged redraws all of them.
     */
    var orders: List<Storefront.Order> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = orders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OrderViewHolder(parent.inflate(R.layout.item_order, false))

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) = holder.bind(orders[position])

    inner class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val date: TextView = view.findViewById(R.id.orderDate)
        private val total: TextView = view.findViewById(R.id.orderTotal)
        private val items: TextView = view.findViewById(R.id.orderItems)

        fun bind(order: Storefront.Order) {
            // A missing date, total or line-item list leaves that text empty instead of failing
            // the bind.
            date.text = order.processedAt?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it.toDate()) }
            total.text = order.totalPriceV2?.let { MultiCurrencyRepository.formatCurrency(it.amountAsDecimal, it.currencyCode.name) }
            // Null edges, nodes and titles are skipped. An order with items titled A and B shows A
            // and B on separate lines.
            items.text = order.lineItems?.edges?.mapNotNull { it.node?.title }?.joinToString("\n")
            // The listener is reset on each bind so a recycled row opens its current order. An
            // order without a statusUrl ignores taps.
            itemView.setOnClickListener { order.statusUrl?.let(onOrderClicked) }
        }
    }
}
