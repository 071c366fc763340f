/*
 * Reports where each touch lifts off, in view coordinates; returning true consumes every event, so
 * the view's own click handling never runs.
 */
package co.belvirex.commonandroid.extensions.view

import android.graphics.Point
import android.view.MotionEvent
import android.view.View

fun View.setOnSimpleTouchPositionListener(callback: (Point) -> Unit) {
    setOnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_UP) {
            callback(Point(event.x.toInt(), event.y.toInt()))
        }

        true
    }
}
