package co.belvirex.app.search.utils.pokos

/** Which part of a list's adapter must redraw. */
sealed class NotifyAdapterChanged {
    /**
     * Only count items, starting at initialPosition, redraw.
     */
    data class RangeChanged(val initialPosition: Int, val count: Int) : NotifyAdapterChanged()
    /**
     * The whole list redraws.
     */
    object DataSetChanged : NotifyAdapterChanged()
}
