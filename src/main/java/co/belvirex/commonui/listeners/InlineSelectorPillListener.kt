package co.belvirex.commonui.listeners

/** Told which pill of an [co.belvirex.commonui.customsviews.InlineSelectorPillView] was tapped. */
interface InlineSelectorPillListener {
    /**
     * index is the tapped pill's position, and pillText is its shown text.
     */
    fun onInlineSelectorPillClicked(pillText: String, index: Int)
}
