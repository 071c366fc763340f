package co.belvirex.app.storeLocator.utils.listeners

/**
 * What the store locator tells the screen hosting it.
 */
interface StoreLocatorListener {
    /** The user is done with the store locator; [success] when a store was chosen. */
    fun onFinish(success: Boolean)
}
