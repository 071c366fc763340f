package co.belvirex.app.utils.listeners

/**
 * Told when a list has shown its last row, so the next page can be loaded.
 */
interface ScrollBottomListener {
    /**
     * Called when the last row shows, to trigger loading the next page.
     */
    fun onBottomReached()
}
