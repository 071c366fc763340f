package co.belvirex.app.utils.repositories.user

import co.belvirex.app.models.user.User
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import com.shopify.buy3.Storefront

/**
 * The signed-in customer: the access token is kept in the preferences, the customer is read from
 * the Storefront API once per token.
 */
object UserRepository : UserRepositoryInterface {

    private val preferencesHelper: PreferencesHelperInterface get() = PreferencesHelper.getInstance()
    private val shopifyHelper: ShopifyHelperInterface = ShopifyHelper

    private var currentUser: User? = null

    override fun isUserLoggedIn(): Boolean = !preferencesHelper.userToken.isExpired()

    override fun getUserEmail(): String? = currentUser?.email ?: preferencesHelper.userEmail

    override suspend fun getUser(): User? {
        val token = preferencesHelper.userToken?.takeIf { !it.isExpired() }?.accessToken ?: run {
            currentUser = null
            return null
        }
        currentUser?.takeIf { it.sessionToken == token }?.let { return it }
        val customer = shopifyHelper.performQuery(Storefront.query {
            it.customer(token) { customer -> customer.id().email().firstName().lastName() }
        }).customer ?: return null
        return User(customer.id?.toString(), customer.email, customer.firstName, customer.lastName, token).also {
            currentUser = it
            preferencesHelper.userEmail = it.email
        }
    }
}
