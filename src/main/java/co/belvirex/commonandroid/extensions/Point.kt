/*
 * Finds the index of the point nearest to this one by straight-line distance.
 */
package co.belvirex.commonandroid.extensions

import android.graphics.Point

import co.belvirex.utilities.helpers.safeLet
import kotlin.math.hypot

fun Point.findClosestPointIndex(points: List<Point?>): Int {
    var smallestDistance = Float.MAX_VALUE
    var smallestDistancePointIndex = -1

    // The index changes only on a strictly smaller distance, so on a tie the earlier index is
    // kept. A list with no usable point returns -1.
    points.forEachIndexed { index, curPoint ->
        safeLet(curPoint?.x, curPoint?.y) { safeX, safeY ->
            val distance = hypot(safeX.toFloat() - x, safeY.toFloat() - y)

            if (distance < smallestDistance) {
                smallestDistance = distance
                smallestDistancePointIndex = index
            }
        }
    }

    return smallestDistancePointIndex
}
