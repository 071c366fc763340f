package co.belvirex.commonandroid.extensions

import androidx.core.widget.NestedScrollView

import co.belvirex.utilities.extensions.kotlin.numbers.orZero

/**
 * The callback fires only when the vertical offset changes; horizontal-only scrolls never invoke
 * it.
 */
fun NestedScrollView.onScrolled(onScroll: (direction: NestedScrollDirection, isOverflown: Boolean) -> Unit) {
    setOnScrollChangeListener { view, _, yAxis, _, yAxisOld ->
        val viewHeight = getChildAt(0)?.measuredHeight
        // The end is reached when the offset equals child height minus viewport height, e.g. 1500
        // - 600 = 900.
        val isAtEnd = yAxis == viewHeight.orZero() - view?.measuredHeight.orZero()
        val isAtStart = yAxis == 0

        if (yAxis > yAxisOld) {
            onScroll(NestedScrollDirection.BOTTOM, isAtEnd)
        }

        if (yAxis < yAxisOld) {
            onScroll(NestedScrollDirection.TOP, isAtStart)
        }
    }
}
