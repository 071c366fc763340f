/*
 * Keeps the customer's session. The access token and the e-mail live in the preferences, and the
 * customer read from the Storefront API is cached as currentUser. getUser reuses the cache while
 * its session token equals the stored token. authenticateUser creates a token, reads the customer,
 * and saves the session only after both steps succeed. createCustomer does not sign in: it records
 * the creation time, fires the event and logs the creation. Request failures pass through
 * serverCall, and the shop's user errors are thrown with their message.
 */
package co.belvirex.app.utils.repositories.user

import co.belvirex.app.models.user.User
import co.belvirex.app.models.user.UserToken
import co.belvirex.app.utils.dataSources.shopify.user.UserQueries
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.datamodel.helpers.RawIdHelper
import com.belvirex.tracker.BelvirexTracker
import com.belvirex.tracker.events.AccountCreateSource
import kotlinx.coroutines.CancellationException
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import com.shopify.buy3.Storefront

/**
 * The signed-in customer: the access token is kept in the preferences, the customer is read from
 * the Storefront API once per token.
 */
object UserRepository : UserRepositoryInterface {

    /**
     * This is a getter, so each access asks PreferencesHelper.getInstance() again.
     */
    private val preferencesHelper: PreferencesHelperInterface get() = PreferencesHelper.getInstance()
    private val shopifyHelper: ShopifyHelperInterface = ShopifyHelper

    override var currentUser: User? = null
        private set

    /** Fires when the customer has created an account (its time is kept in the preferences). */
    val accountCreatedLiveEvent = SingleLiveEvent<Unit>()

    /**
     * isExpired is called on the possibly null token itself, so what a missing token gives depends
     * on that extension.
     */
    override fun isUserLoggedIn(): Boolean = !preferencesHelper.userToken.isExpired()

    /**
     * The stored e-mail covers the time before getUser has read the customer, such as after a
     * restart.
     */
    override fun getUserEmail(): String? = currentUser?.email ?: preferencesHelper.userEmail

    override suspend fun getUser(): User? {
        // A missing or expired token also clears the cache, so currentUser reads null from then
        // on.
        val token = preferencesHelper.userToken?.takeIf { !it.isExpired() }?.accessToken ?: run {
            currentUser = null
            return null
        }
        // A cache hit makes no request. A new token, from a new sign-in, forces a fresh query.
        currentUser?.takeIf { it.sessionToken == token }?.let { return it }
        val customer = shopifyHelper.performQuery(Storefront.query {
            it.customer(token) { customer -> customer.id().email().firstName().lastName() }
        }).customer ?: return null
        return User(customer.id?.toString(), customer.email, customer.firstName, customer.lastName, token).also {
            currentUser = it
            preferencesHelper.userEmail = it.email
        }
    }

    override suspend fun getCustomer(): Storefront.Customer? {
        val token = preferencesHelper.userToken?.takeIf { !it.isExpired() }?.accessToken ?: return null
        return serverCall { shopifyHelper.performQuery(UserQueries.queryForCustomer(token)).customer }
    }

    override suspend fun getOrders(): List<Storefront.Order>? {
        val token = preferencesHelper.userToken?.takeIf { !it.isExpired() }?.accessToken ?: return null
        val customer = serverCall { shopifyHelper.performQuery(UserQueries.customerOrdersQuery(token)).customer }
        // A signed-in customer without orders gives an empty list; null is returned only when
        // there is no token.
        return customer?.orders?.edges?.map { it.node }.orEmpty()
    }

    override suspend fun authenticateUser(email: String, password: String): Storefront.Customer? {
        val payload = serverCall {
            shopifyHelper.performMutation(
                UserQueries.authenticateUserQuery(Storefront.CustomerAccessTokenCreateInput(email, password))
            ).customerAccessTokenCreate
        }
        // User errors are checked before the token, so the shop's message wins over the generic
        // exception.
        payload?.throwUserErrors()
        val token = payload?.customerAccessToken ?: throw UserException()
        val customer = serverCall {
            shopifyHelper.performQuery(UserQueries.queryForCustomer(token.accessToken)).customer
        } ?: throw UserException()
        // The token is stored only after the customer has been read, so a failure above keeps the
        // previous session.
        preferencesHelper.userToken = UserToken(token.accessToken, token.expiresAt?.toDate())
        // If the shop gives no e-mail, the address the customer typed is kept instead.
        preferencesHelper.userEmail = customer.email ?: email
        currentUser = User(customer.id?.toString(), customer.email, customer.firstName, customer.lastName, token.accessToken)
        return customer
    }

    override suspend fun createCustomer(
        firstName: String?,
        lastName: String?,
        email: String,
        password: String,
        source: AccountCreateSource?,
        sourceProduct: Storefront.Product?
    ) {
        val input = Storefront.CustomerCreateInput(email, password).apply {
            setFirstName(firstName)
            setLastName(lastName)
        }
        val payload = serverCall { shopifyHelper.performMutation(UserQueries.createCustomerQuery(input)).customerCreate }
        payload?.throwUserErrors()
        if (payload?.customer == null) throw UserException()
        preferencesHelper.userAccountCreationTime = System.currentTimeMillis()
        // postValue lets the event be fired from any thread.
        accountCreatedLiveEvent.postValue(Unit)
        AnalyticsHelper.newInstance().logAccountCreated()
        // The source and the product id may be null in the event's data.
        BelvirexTracker.track(
            EVENT_ACCOUNT_CREATED,
            mapOf("source" to source?.name, "productId" to sourceProduct?.let { RawIdHelper.rawId(it) })
        )
    }

    override suspend fun resetUserPassword(email: String) {
        // A null payload passes without an error; only the first user error, if there is one, is
        // thrown.
        serverCall { shopifyHelper.performMutation(UserQueries.resetPasswordQuery(email)).customerRecover }
            ?.throwUserErrors()
    }

    private const val EVENT_ACCOUNT_CREATED = "account_created"

    /** The first error the shop gave, as the message to show. */
    private fun Storefront.CustomerPayload.throwUserErrors() {
        // Only the first error is used, and its message may be null.
        customerUserErrors?.firstOrNull()?.let { throw UserException(it.message) }
    }

    /** A failed request (no answer, a GraphQL error) is reported as a [UserException] without text. */
    private suspend fun <T> serverCall(call: suspend () -> T): T = try {
        call()
    } catch (e: CancellationException) {
        throw e
    } catch (e: UserException) {
        throw e
    } catch (e: Exception) {
        throw UserException()
    }
}
