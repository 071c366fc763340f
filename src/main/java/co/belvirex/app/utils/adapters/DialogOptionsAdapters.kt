/*
 * Each adapter lists its options in Android's one-line list row and sets the row text with its own
 * label function. Payment types use the enum name, shipping uses a string resource, and
 * subscriptions use their title.
 */
package co.belvirex.app.utils.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.enums.ShippingSelection
import co.belvirex.app.utils.pokos.SubscriptionOption

/**
 * The rows of the option dialogs: one text line each (the payment options show their logo
 * before the name).
 */
open class OptionsAdapter<T>(context: Context, items: List<T>, private val label: (T) -> String) :
    ArrayAdapter<T>(context, android.R.layout.simple_list_item_1, items) {

    /**
     * The cast relies on the simple_list_item_1 row being a single TextView; the label overwrites
     * the toString text that ArrayAdapter put there.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).also { row ->
            getItem(position)?.let { row.text = label(it) }
        }
}

/**
 * Underscores become spaces, so a constant named A_B reads "A B".
 */
class PaymentOptionsAdapter(context: Context, private val options: Array<PaymentType>) :
    OptionsAdapter<PaymentType>(context, options.toList(), { it.name.replace('_', ' ') }) {

    // The logo goes at the start of the text and clears any other compound drawable; position
    // indexes options, which has the same order as the list.
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).also { row ->
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(options[position].getLogoResource(), 0, 0, 0)
        }
}

class ShippingOptionsAdapter(context: Context, options: Array<ShippingSelection>) :
    OptionsAdapter<ShippingSelection>(context, options.toList(), { context.getString(it.titleRes) })

class SubscriptionOptionsAdapter(context: Context, options: List<SubscriptionOption>) :
    OptionsAdapter<SubscriptionOption>(context, options, { it.title })
