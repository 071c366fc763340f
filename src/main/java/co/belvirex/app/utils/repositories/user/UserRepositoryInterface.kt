package co.belvirex.app.utils.repositories.user

import co.belvirex.app.models.user.User
import com.belvirex.tracker.events.AccountCreateSource
import com.shopify.buy3.Storefront

interface UserRepositoryInterface {
    /**
     * Decided from the stored token's expiry alone. No request is made.
     */
    fun isUserLoggedIn(): Boolean

    /**
     * May answer from the e-mail kept in the preferences before any customer has been read.
     */
    fun getUserEmail(): String?

    /** The signed-in customer as last read ([getUser], sign-in); null before that. */
    val currentUser: User?

    /**
     * The signed-in customer, or null when nobody is signed in or the sign-in has expired.
     */
    suspend fun getUser(): User?

    /** The signed-in customer's Storefront record (name, e-mail, addresses), or null when signed out. */
    suspend fun getCustomer(): Storefront.Customer?

    /** The signed-in customer's latest orders, newest first, or null when signed out. */
    suspend fun getOrders(): List<Storefront.Order>?

    /**
     * Signs the customer in: keeps the new access token and returns the customer.
     * Throws [co.belvirex.app.utils.pokos.UserException] with the server's message when refused.
     */
    suspend fun authenticateUser(email: String, password: String): Storefront.Customer?

    /** Creates the customer's account (it does not sign in). */
    suspend fun createCustomer(
        firstName: String?,
        lastName: String?,
        email: String,
        password: String,
        source: AccountCreateSource?,
        sourceProduct: Storefront.Product?
    )

    /** Asks the shop to e-mail a password reset link to [email]. */
    suspend fun resetUserPassword(email: String)
}
