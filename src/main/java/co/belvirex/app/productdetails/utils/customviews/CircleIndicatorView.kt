/*
 * Takes its dot count from the attached list's adapter and refreshes it when the adapter reports a
 * full change. setCurrentPosition, called by the owner as pages change, only stores the index and
 * redraws.
 */
package co.belvirex.app.productdetails.utils.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** One dot per page of a pager-like RecyclerView; the current page's dot is filled. */
class CircleIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * 4 dp in pixels; dots sit three radii apart centre to centre, which leaves one radius of
     * space between neighbours.
     */
    private val radius = 4 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var count = 0
    var currentPosition = 0
        private set

    /** Follows the number of pages of the list's adapter. */
    fun attachToRecyclerView(recyclerView: RecyclerView) {
        // The adapter must already be set on the list; without one nothing is attached and count
        // stays as it was.
        val adapter = recyclerView.adapter ?: return
        count = adapter.itemCount
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                count = adapter.itemCount
                invalidate()
            }
        })
        invalidate()
    }

    fun setCurrentPosition(position: Int) {
        currentPosition = position
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A single page or none draws no dots.
        if (count < 2) return
        val step = radius * 3
        // Centres the row. With count 3 and a radius of 4 px, the step is 12 px and the outer
        // centres are 24 px apart, so the first dot sits at (width - 24) / 2.
        var x = (width - step * (count - 1)) / 2f
        for (i in 0 until count) {
            paint.style = if (i == currentPosition) Paint.Style.FILL else Paint.Style.STROKE
            paint.color = Color.DKGRAY
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += step
        }
    }
}
