/*
 * Sends the customer access token mutation with a wrong password. It checks that the server
 * answers with no token and exactly one customer user error, UNIDENTIFIED_CUSTOMER, rather than a
 * failed request.
 */
package co.belvirex.app.cart

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.user.UserQueries
import com.shopify.buy3.Storefront
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserLoginTest : StorefrontTestSupport() {

    @Test
    fun wrongPasswordComesBackAsTheCustomerUserError() = runBlocking {
        val query = UserQueries.authenticateUserQuery(Storefront.CustomerAccessTokenCreateInput("jane@example.com", "wrong-password"))

        val payload = ShopifyHelper.performMutation(query).customerAccessTokenCreate

        assertNull(payload.customerAccessToken)
        // single fails the test if the payload holds no errors or several.
        val error = payload.customerUserErrors.single()
        assertEquals(Storefront.CustomerErrorCode.UNIDENTIFIED_CUSTOMER, error.code)
        assertEquals("Unidentified customer", error.message)
    }
}
