/*
 * Callbacks from the protection row: switch changes and taps on learn-more.
 */
package co.belvirex.app.cart.utils.viewHolders

interface ProtectionViewHolderListener {
    fun activateRouteProtection(isActive: Boolean)
    fun onLearnMoreClick()
}
