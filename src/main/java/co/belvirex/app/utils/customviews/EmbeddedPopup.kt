package co.belvirex.app.utils.customviews

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A small card shown next to a marker on a photo: placed below the marker, or above it when it
 * would leave the photo, and kept inside the photo's width.
 */
class EmbeddedPopup(context: Context) : FrameLayout(context) {

    init {
        // Stays hidden until show(). setup() only fills and places the card.
        visibility = View.GONE
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 8 * resources.displayMetrics.density
        }
    }

    fun setup(parentWidth: Int, parentHeight: Int, center: Point, markerSizeHalf: Int, content: View) {
        removeAllViews()
        addView(content)
        // AT_MOST caps the card at the photo's size, so the placement below works with its real
        // measured size.
        measure(
            MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST)
        )
        val below = center.y + markerSizeHalf
        // Flips above the marker when the card would pass the photo's bottom. With y 900,
        // half-size 20, height 150 and a photo 1000 tall, 1070 overflows and the top becomes 730.
        val top = if (below + measuredHeight > parentHeight) center.y - markerSizeHalf - measuredHeight else below
        // Centres the card on the marker, kept inside the photo. maxOf keeps the bound at least 0,
        // because coerceIn throws when the maximum is below the minimum, as with a card wider than
        // the photo.
        val left = (center.x - measuredWidth / 2).coerceIn(0, maxOf(0, parentWidth - measuredWidth))
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // The top is never negative, so a card placed above a marker near the top is pinned to
            // the edge.
            it.setMargins(left, maxOf(0, top), 0, 0)
            layoutParams = it
        }
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
