package co.belvirex.commonandroid.extensions.recyclerview

import androidx.recyclerview.widget.RecyclerView

/**
 * Passes every scroll of a RecyclerView, with its deltas, to [onScroll].
 */
class ScrollListener(
    private val onScroll: (recyclerView: RecyclerView, dx: Int, dy: Int) -> Unit
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        onScroll(recyclerView, dx, dy)
    }
}
