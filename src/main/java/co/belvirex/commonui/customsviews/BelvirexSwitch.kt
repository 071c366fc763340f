/*
 * Switch that flips itself on finger release from its own touch listener and reports state changes
 * through safeOnChecked, whose callback clears the userClicked guard that blocks further flips
 * until then.
 */
package co.belvirex.commonui.customsviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.SwitchCompat

class BelvirexSwitch(
    context: Context,
    attributeSet: AttributeSet
) : SwitchCompat(context, attributeSet) {

    private var userClicked = false

    init {
        onTouch()
    }

    fun safeOnChecked(action:(Boolean) -> Unit){
        setOnCheckedChangeListener { _, isChecked ->
            action(isChecked)
            isClickable = true
            userClicked = false
        }
    }

    private fun onTouch() {
        setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP && !userClicked) {
                isClickable = false
                isChecked = !isChecked
                userClicked = true
            }
            // Consuming every event keeps the default SwitchCompat tap and drag handling from
            // running.
            true
        }
    }
}
