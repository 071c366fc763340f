/*
 * Decides whether contact sharing auto-presents, given a caller's precondition.
 */
package co.belvirex.app.utils.helpers

interface AutoPresentHelperInterface {
    fun shouldAutoPresentContactSharing(precondition: Boolean): Boolean
}
