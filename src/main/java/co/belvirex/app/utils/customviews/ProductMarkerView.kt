/*
 * Draws a white disc with a dark ring in the middle of the view, and its startAnimation overload
 * scales it up and down around its centre without end.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

/** A round marker on a photo where an item was found; [startAnimation] makes it pulse. */
class ProductMarkerView(context: Context) : View(context) {
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        // A quarter of the shorter side, so the circle spans half of it: a 40×60 view gets radius
        // 10, which leaves room for the 1.2× pulse and the stroke.
        val radius = minOf(width, height) / 4f
        canvas.drawCircle(width / 2f, height / 2f, radius, fill)
        // The ring is drawn after the fill so it stays visible on top of it.
        canvas.drawCircle(width / 2f, height / 2f, radius, ring)
    }

    fun startAnimation() {
        // The pivots at 0.5 relative to the view keep the marker centred while it grows to 1.2×
        // over 600 ms and shrinks back.
        startAnimation(ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 600
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        })
    }
}
