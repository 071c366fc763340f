/*
 * A vertical, centred container with one text line; a list shows it instead of its items after
 * setMessage loads a string resource, and message reads the current text back.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * The message a list shows instead of its items (nothing found, or the content could not load).
 */
class EmptyStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val messageTextView = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // 24 dp in pixels on every side, for example 48 px at density 2.0.
        val padding = (24 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(messageTextView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Reads the text as shown; it is empty until setMessage is called.
     */
    val message: CharSequence
        get() = messageTextView.text

    fun setMessage(@StringRes message: Int) {
        messageTextView.setText(message)
    }
}
