package co.belvirex.app.account.utils.repositories

/**
 * Returning does not mean the link succeeded; UserParseRepository logs a failure and returns
 * normally.
 */
interface UserParseRepositoryInterface {
    /**
     * Tells the app's backend which customer uses this device (for targeted notifications).
     */
    suspend fun identifyUserToDevice(rawId: String)
}
