package co.belvirex.app.webview.utils.listeners

/**
 * A host that shows the title of the page its web view loaded.
 */
interface UpdatePageTitleListener {
    /**
     * The title may be null, so implementations must accept null.
     */
    fun updatePageTitle(title: String?)
}
