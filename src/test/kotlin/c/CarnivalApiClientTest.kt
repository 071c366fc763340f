/*
 * Checks the device API client's OkHttp interceptor by chaining it ahead of a final interceptor
 * that records the outgoing request and answers with a built response. The first test sends a
 * device request and reads back the headers the client added, plus the unread count taken from the
 * reply's header. The second test confirms that requests to other hosts pass through untouched,
 * and that a failed device reply both throws and writes a log line. The recorded request is kept
 * in a field that is overwritten on each call.
 */
package c

import b.k
import com.sailthru.mobile.sdk.MessageStream
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The device API's interceptor, run on the Sailthru stand-ins; the last interceptor answers in place of the
// network, so nothing leaves the process.
@RunWith(RobolectricTestRunner::class)
class CarnivalApiClientTest {
    /**
     * Holds the last request that reached the answering interceptor, so it reflects the headers as
     * the client's interceptor left them.
     */
    private var sent: Request? = null

    /**
     * The answering interceptor never calls proceed, so the chain ends there. Every reply carries
     * the "Server Error" message whatever the code. The unread header is added only when a value
     * is passed.
     */
    private fun call(api: CarnivalApiClient, url: String, code: Int, unread: String? = null) = OkHttpClient.Builder()
        .addInterceptor { CarnivalApiClient.intercept(api, it) }
        .addInterceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("Server Error")
                .apply { unread?.let { header("X-CARNIVAL-UNREAD-COUNT", it) } }
                .body(ResponseBody.create(null, "")).build()
        }
        .build().newCall(Request.Builder().url(url).build()).execute()

    @Test
    fun deviceRequestsCarryTheSplitKeyAndSessionAndSetTheUnreadCount() {
        k.a().f.f.set("hash-1")
        // The test expects an 18-character key to split into its first twelve characters as the
        // user name and the remaining six as the password.
        call(CarnivalApiClient("user12345678secret"), "https://devices.carnivalmobile.com/v7/devices", 200, "3")

        assertEquals(Credentials.basic("user12345678", "secret"), sent!!.header("Authorization"))
        assertEquals("hash-1", sent!!.header("X-CARNIVAL-SESSION-HASH"))
        assertEquals("7", sent!!.header("X-Carnival-Api"))
        assertEquals(3, MessageStream().unreadMessageCount)
    }

    @Test
    fun otherHostsPassUnchangedAndAFailedDeviceReplyIsLoggedAndThrown() {
        // With an empty key, a request to a host other than the device API still gets no
        // Authorization header.
        val api = CarnivalApiClient("")
        call(api, "http://127.0.0.1:8730/other", 200)
        assertNull(sent!!.header("Authorization"))

        // A 500 reply must surface as a d_2 exception carrying that code, and a matching line must
        // appear in the log.
        val error = assertThrows(d_2::class.java) { call(api, "https://devices.carnivalmobile.com/v7/devices", 500) }
        assertEquals(500, error.code)
        assertTrue(k.a().q.lines.contains("SailthruMobile: Request unsuccessful: 500  Server Error"))
    }
}
