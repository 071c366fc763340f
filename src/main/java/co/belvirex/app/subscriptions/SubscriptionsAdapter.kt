/*
 * Turns each CustomerSubscription into an item_subscription row, and assigning subscriptions
 * redraws every row. Missing fields fall back to defaults, so a row is still built from partial
 * data.
 */
package co.belvirex.app.subscriptions

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.app.R as AppR

/**
 * Subscription rows: the product and variant, quantity, price and delivery interval, and the next order's date.
 */
class SubscriptionsAdapter : RecyclerView.Adapter<SubscriptionsAdapter.SubscriptionViewHolder>() {

    var subscriptions: List<CustomerSubscription> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = subscriptions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SubscriptionViewHolder(parent.inflate(R.layout.item_subscription, false))

    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) = holder.bind(subscriptions[position])

    class SubscriptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.subscriptionTitle)
        private val details: TextView = view.findViewById(R.id.subscriptionDetails)
        private val nextCharge: TextView = view.findViewById(R.id.subscriptionNextCharge)

        fun bind(subscription: CustomerSubscription) = with(itemView.context) {
            // Joins whichever titles are present: both give, for example, "Tea - Green", one gives
            // just that title, and none gives empty text.
            title.text = listOfNotNull(subscription.productTitle, subscription.variantTitle).joinToString(" - ")
            val price = safePrice(subscription)
            val frequency = subscription.orderIntervalFrequency ?: 1
            // Adds s when frequency is not 1: unit week with frequency 2 gives weeks, while
            // frequency 1 keeps week. A null unit gives an empty unit, or just s.
            val unit = subscription.orderIntervalUnit.orEmpty() + if (frequency == 1) "" else "s"
            details.text = getString(AppR.string.subscriptions_details, subscription.quantity ?: 1, price, frequency, unit)
            nextCharge.text = subscription.nextChargeScheduledAt?.let { getString(AppR.string.subscriptions_next_charge, it) }
        }

        private fun safePrice(subscription: CustomerSubscription): String {
            // A price that does not parse as a decimal is shown as it came, and a null price is
            // shown as empty text.
            val amount = subscription.price?.toBigDecimalOrNull() ?: return subscription.price.orEmpty()
            // With a currency, MultiCurrencyRepository formats the amount; without one, an amount
            // such as 12.50 is shown as the plain number.
            return subscription.currency?.let { MultiCurrencyRepository.formatCurrency(amount, it) } ?: amount.toPlainString()
        }
    }
}
