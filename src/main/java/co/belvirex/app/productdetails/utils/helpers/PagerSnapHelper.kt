/*
 * Snaps the list one page at a time like the library helper, and tells its callback the adapter
 * position of the page where scrolling comes to rest.
 */
package co.belvirex.app.productdetails.utils.helpers

import androidx.recyclerview.widget.RecyclerView

/** Snaps a horizontal list page by page and reports the page it settles on. */
class PagerSnapHelper(
    private val onPageChanged: (position: Int) -> Unit
) : androidx.recyclerview.widget.PagerSnapHelper() {

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        // The listener is added to the list being attached. A null list only detaches the
        // snapping.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reports only once scrolling has stopped, not during drags or flings.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val layoutManager = recyclerView.layoutManager ?: return
                val snapView = findSnapView(layoutManager) ?: return
                val position = layoutManager.getPosition(snapView)
                // A snap view that is not bound to an adapter position is not reported.
                if (position != RecyclerView.NO_POSITION) onPageChanged(position)
            }
        })
    }
}
