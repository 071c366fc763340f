/*
 * Declares the suspend operations of a Shopify user source: customer lookup by token, order
 * listing, sign-in that yields a string paired with a DateTime, account creation, and password
 * reset.
 */
package co.belvirex.app.utils.dataSources.shopify.user

import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.sealeds.exceptions.AsyncException

import com.shopify.buy3.Storefront

import org.joda.time.DateTime

interface UserDataSourceInterface {

    @Throws(AsyncException.FetchFailedException::class)
    suspend fun fetchCustomer(token: String): Storefront.Customer
    suspend fun fetchOrders(customerAccessToken: String): List<Storefront.Order>
    suspend fun authenticateUser(email: String, password: String): Pair<String, DateTime>
    suspend fun createCustomer(firstName: String, lastName: String, email: String, password: String): Storefront.Customer
    @Throws(UserException::class)
    suspend fun resetPassword(email: String): Boolean
}
