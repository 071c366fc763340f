/*
 * Stacks two centred text views in a vertical layout built in code; bind sets the number and
 * chooses the unit's plural form from the same value.
 */
package co.belvirex.app.productdetails.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.PluralsRes

/** One unit of a countdown: the number over its unit name (singular or plural). */
class PDPCountdownUnitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val valueText = TextView(context)
    private val unitText = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(valueText)
        addView(unitText)
    }

    fun bind(value: Long, @PluralsRes res: Int) {
        valueText.text = value.toString()
        // The quantity is the value as an Int, so in English 1 picks the singular form and 5 the
        // plural form.
        unitText.text = resources.getQuantityString(res, value.toInt())
    }
}
