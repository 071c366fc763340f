/*
 * A horizontal, clickable row with a label that takes the free width and an arrow icon at its end;
 * callers set the text with setLabelText and turn the arrow with rotateArrowImage as the row opens
 * or closes.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** A full-width row: a label and an arrow that turns when the row opens or closes something. */
class ArrowButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val label = TextView(context)
    private val arrow = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        // Width 0 with weight 1 gives the label all the space the arrow leaves, so the arrow sits
        // at the right edge.
        addView(label, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        arrow.setImageResource(android.R.drawable.ic_media_play)
        addView(arrow, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setLabelText(text: String) {
        label.text = text
    }

    /**
     * The rotation is an absolute target angle, not a step: passing 90 twice leaves the arrow at
     * 90, so callers switch between two angles such as 90 and 0.
     */
    fun rotateArrowImage(degrees: Float, duration: Long) {
        arrow.animate().rotation(degrees).setDuration(duration).start()
    }
}
