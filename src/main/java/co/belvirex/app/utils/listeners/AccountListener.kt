package co.belvirex.app.utils.listeners

/**
 * Implemented by the activity hosting the account screens, told which one is showing.
 */
interface AccountListener {
    /**
     * Each method is called when its screen becomes the one shown.
     */
    fun onShowAccount()
    fun onShowLogin()
    fun onShowSignUp()
}
