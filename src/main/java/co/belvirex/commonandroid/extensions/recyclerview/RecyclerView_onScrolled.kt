/*
 * Wraps RecyclerView scroll events in ScrollListener, either passing each scroll delta to a lambda
 * or running an action once a scroll that is not upward shows the last adapter item.
 */
package co.belvirex.commonandroid.extensions.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.utilities.extensions.kotlin.numbers.orZero

fun RecyclerView.onScrolled(callback: (recycler: RecyclerView, dx: Int, dy: Int) -> Unit) {
    addOnScrollListener(ScrollListener(callback))
}

fun RecyclerView.endOfListReachedListener(layoutManager: LinearLayoutManager, action: () -> Unit) {
    addOnScrollListener(ScrollListener { _: RecyclerView, _: Int, dy: Int ->
        if (dy < 0) return@ScrollListener
        val visible = layoutManager.childCount
        val first = layoutManager.findFirstVisibleItemPosition()
        val total = adapter?.itemCount.orZero()
        // Example: 5 children shown from position 15 with 20 items gives 20 >= 20, so the action
        // runs, and it runs again on each later scroll while the end stays visible.
        if (visible + first >= total && first >= 0) {
            action.invoke()
        }
    })
}
