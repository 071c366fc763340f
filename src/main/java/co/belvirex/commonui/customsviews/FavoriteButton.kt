package co.belvirex.commonui.customsviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import co.belvirex.utilities.listeners.FavoriteButtonListener

/**
 * A heart-like toggle: a tap flips its state and reports the new one to the listener. The picture is
 * the platform's star, filled while checked.
 */
class FavoriteButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var eventListener: FavoriteButtonListener? = null

    var isChecked: Boolean = false
        set(value) {
            field = value
            setImageResource(if (value) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
        }

    init {
        isChecked = false
        setOnClickListener {
            isChecked = !isChecked
            if (isChecked) playAnimation()
            eventListener?.onEvent(this, isChecked)
        }
    }

    fun setEventListener(listener: FavoriteButtonListener) {
        eventListener = listener
    }

    /** A short pulse. */
    fun playAnimation() {
        animate().scaleX(1.2f).scaleY(1.2f).setDuration(ANIMATION_MS).withEndAction {
            animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_MS).start()
        }.start()
    }

    private companion object {
        const val ANIMATION_MS = 150L
    }
}
