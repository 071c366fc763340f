package co.belvirex.app.checkout.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.checkout.utils.listeners.CreditCardListener
import co.belvirex.app.checkout.utils.listeners.SelectedStoreListener
import co.belvirex.app.checkout.utils.listeners.SessionListener
import co.belvirex.app.checkout.utils.listeners.ShippingListener
import co.belvirex.app.checkout.utils.listeners.SummaryListener
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.checkout.utils.viewholders.CreditCardViewHolder
import co.belvirex.app.checkout.utils.viewholders.PaymentViewHolder
import co.belvirex.app.checkout.utils.viewholders.SelectedStoreViewHolder
import co.belvirex.app.checkout.utils.viewholders.SessionViewHolder
import co.belvirex.app.checkout.utils.viewholders.ShippingViewHolder
import co.belvirex.app.checkout.utils.viewholders.SummaryViewHolder

/**
 * Adapter that handles all the different views inside the checkout.
 * @param sessionListener: Listener that handles events inside the session.
 * @param creditCardListener: Listener that handles events inside the credit card advance options.
 * @param summaryListener: Listener that handles events inside the summary.
 * @param shippingListener: Listener that handles events inside the shipping selection.
 * @param selectedStoreListener: Listener that handles events inside the selected store dialog.
 */
internal class CheckoutAdapter(
    private val sessionListener: SessionListener,
    private val creditCardListener: CreditCardListener,
    private val summaryListener: SummaryListener,
    private val shippingListener: ShippingListener,
    private val selectedStoreListener: SelectedStoreListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    //region List

    var items: List<CheckoutItem> = listOf()
        set(value) {
            field = value
            // Any new list redraws every row; rows are not compared, so assign a whole new list
            // only when something changed.
            notifyDataSetChanged()
        }

    //endregion

    //region Adapter overrides

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types as reported by CheckoutItem.viewType
        return when (viewType) {
            // These numbers must match CheckoutItem.viewType; 4, and any value not listed, falls
            // through to SummaryViewHolder.
            0 -> SessionViewHolder(parent, sessionListener)
            1 -> ShippingViewHolder(parent, shippingListener)
            2 -> CreditCardViewHolder(parent, creditCardListener)
            3 -> PaymentViewHolder(parent)
            // 5 is handled here, but 4 is not: it is left to the else branch.
            5 -> SelectedStoreViewHolder(parent, selectedStoreListener)
            else -> SummaryViewHolder(parent, summaryListener)
        }
    }

    /**
     * The holder type decides which CheckoutItem subtype is expected; if viewType and item class
     * disagree, the cast throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SessionViewHolder -> {
                // Safe only while every item whose viewType maps to SessionViewHolder is a
                // CheckoutItem.Session.
                holder.bind(items[position] as CheckoutItem.Session)
            }
            is SelectedStoreViewHolder -> {
                holder.bind(items[position] as CheckoutItem.SelectedStore)
            }
            is ShippingViewHolder -> {
                holder.bind(items[position] as CheckoutItem.Shipping)
            }
            is CreditCardViewHolder -> {
                holder.bind(items[position] as CheckoutItem.CardPayment)
            }
            is PaymentViewHolder -> {
                holder.bind(items[position] as CheckoutItem.Payment)
            }
            is SummaryViewHolder -> {
                holder.bind(items[position] as CheckoutItem.Summary)
            }
        }
    }

    /**
     * The returned number selects the branch in onCreateViewHolder, so each CheckoutItem must
     * report the matching one.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun getItemCount() = items.size

    //endregion
}
