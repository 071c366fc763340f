/*
 * Builds Shopify Storefront GraphQL requests for customer accounts but does not send them. Each
 * method turns its input into a mutation or query whose field selections come from shared fragment
 * extensions. Each mutation also selects customerUserErrors, so a caller can read validation
 * errors from the response. The orders query is built through
 * ShopifyHelper.performQueryWithCountryContext rather than Storefront.query directly.
 */
package co.belvirex.app.utils.dataSources.shopify.user

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.fragmentForCustomer
import co.belvirex.app.utils.extensions.fragmentForCustomerUserError
import co.belvirex.app.utils.extensions.fragmentForOrder
import co.belvirex.app.utils.extensions.fragmentForToken
import co.belvirex.app.utils.extensions.fragmentToCreateCustomer

import com.shopify.buy3.Storefront

object UserQueries {

    fun createCustomerQuery(input: Storefront.CustomerCreateInput): Storefront.MutationQuery {
        return Storefront.mutation {
            // The response holds either the created customer or customerUserErrors, so both are
            // selected.
            it.customerCreate(input) { create ->
                create.customer {
                    it.fragmentToCreateCustomer()
                }.customerUserErrors {
                    it.fragmentForCustomerUserError()
                }
            }
        }
    }

    fun authenticateUserQuery(input: Storefront.CustomerAccessTokenCreateInput): Storefront.MutationQuery {
        return Storefront.mutation {
            // A successful response carries the access token fields. A failed one carries
            // customerUserErrors instead.
            it.customerAccessTokenCreate(input) { token ->
                token.customerAccessToken {
                    it.fragmentForToken()
                }.customerUserErrors {
                    it.fragmentForCustomerUserError()
                }
            }
        }
    }

    fun queryForCustomer(token: String): Storefront.QueryRootQuery {
        return Storefront.query {
            it.customer(token) { customer ->
                customer.fragmentForCustomer()
            }
        }
    }

    fun customerOrdersQuery(customerAccessToken: String): Storefront.QueryRootQuery {
        return ShopifyHelper.performQueryWithCountryContext {
            it.customer(customerAccessToken) { customer ->
                customer.orders({
                    // With first(10) and reverse(true), the query returns at most ten orders,
                    // taken from the reversed end of the orders connection.
                    it.first(10)
                    it.reverse(true)
                }) {
                    it.edges {
                        it.node {
                            it.fragmentForOrder()
                        }
                    }
                }
            }
        }
    }

    fun resetPasswordQuery(email: String): Storefront.MutationQuery {
        return Storefront.mutation {
            // Nothing but customerUserErrors is selected, so the response carries no other data
            // about the recovery.
            it.customerRecover(email) { recover ->
                recover.customerUserErrors {
                    it.fragmentForCustomerUserError()
                }
            }
        }
    }
}
