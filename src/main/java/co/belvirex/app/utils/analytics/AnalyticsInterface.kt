package co.belvirex.app.utils.analytics

/**
 * The analytics events the account screens send (only the members the account code calls).
 */
interface AnalyticsInterface {
    /** A customer signed in or created an account and is now signed in. */
    fun logSignInSignUp()
}
