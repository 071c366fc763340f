/*
 * Checks the base URL that RetrofitHelper.createClient ends up with across its overloads. A URL on
 * another host is rewritten to BuildConfig.SERVER_URL followed by that host and path, while a URL
 * that already starts with the server URL is kept as it is.
 */
package co.belvirex.foundations

import co.belvirex.app.BuildConfig
import co.belvirex.app.utils.helpers.RetrofitHelper
import org.junit.Assert.assertEquals
import org.junit.Test

class RetrofitHelperTest {

    @Test
    fun outsideHostsAreServedUnderTheServerUrl() {
        val client = RetrofitHelper.createClient(baseUrl = "https://cdn.storefront.example/", headerMap = null, xAuthorizationPropertyName = "X-Authorization")

        assertEquals(BuildConfig.SERVER_URL + "cdn.storefront.example/", client.baseUrl().toString())
        assertEquals(
            BuildConfig.SERVER_URL + "api.instantsearchplus.com/v2/",
            RetrofitHelper.createClient("https://api.instantsearchplus.com/v2/").baseUrl().toString()
        )
    }

    @Test
    fun aUrlAlreadyOnTheServerIsKept() {
        val url = BuildConfig.SERVER_URL + "parse/"

        assertEquals(url, RetrofitHelper.createClient(serverUrl = url, additionalHeaders = listOf("X-Parse-Application-Id" to "app")).baseUrl().toString())
        assertEquals(url, RetrofitHelper.createClient(baseUrl = url, headers = listOf("Accept" to "application/json")).baseUrl().toString())
    }
}
