package co.belvirex.commonui.listeners

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores clicks coming within [intervalMillis] of the last one it passed on
 * (double taps).
 */
class SafeClickListener(
    private val intervalMillis: Long = 1000L,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < intervalMillis) return
        lastClickTime = now
        onSafeClick(view)
    }
}
