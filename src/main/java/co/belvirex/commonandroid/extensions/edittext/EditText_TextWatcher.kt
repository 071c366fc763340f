/*
 * Adds two TextWatcher behaviors to an EditText: a debounced text callback run through a Handler,
 * and a clear button at the end side that shows only while there is text and empties the field
 * when tapped.
 */
package co.belvirex.commonandroid.extensions.edittext

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.widget.EditText
import androidx.annotation.DrawableRes

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    // Uses the calling thread's Looper and throws if that thread has none, so this must be called
    // on a Looper thread such as the main thread.
    val handler = Handler(Looper.myLooper()!!)

    var worker: Runnable? = null

    this.addTextChangedListener(object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        // Debounces edits so only the latest text is delivered after DELAY
        override fun afterTextChanged(s: Editable?) {
            s?.toString()?.let { text ->
                worker?.let(handler::removeCallbacks)
                val newWorker = Runnable { afterTextChanged(text) }
                handler.postDelayed(newWorker, DELAY)
                worker = newWorker
            }
        }
    })
}

fun EditText.setupClearButtonWithAction(@DrawableRes drawableResId: Int) {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            // A resource id of 0 removes the end drawable.
            val clearDrawableResId = if (editable != null && editable.isNotEmpty()) drawableResId else 0
            setCompoundDrawablesWithIntrinsicBounds(0, 0, clearDrawableResId, 0)
        }
    })

    setOnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_UP) {
            // Compares the touch x in this view against the start of the end drawable's area.
            if (event.x >= (width - compoundPaddingRight)) {
                // Clearing the text runs the watcher above, which hides the icon. Returning true
                // consumes the touch.
                setText("")
                performClick()
                return@setOnTouchListener true
            }
        }
        return@setOnTouchListener false
    }
}

private const val DELAY: Long = 300
