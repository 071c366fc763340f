package co.belvirex.commonui.listeners

/**
 * Told when a list item's view is attached to or detached from the window.
 */
interface AttachedToWindowListener {
    fun attach()
    /**
     * Counterpart of attach: release here whatever attach set up.
     */
    fun detach()
}
