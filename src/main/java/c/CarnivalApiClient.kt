/*
 * Builds a Retrofit service for the devices host whose OkHttp client runs every call through
 * `intercept`. For requests to that host, the interceptor adds API version, platform, client time,
 * Basic credentials, an optional session hash and, for non-empty bodies, an Accept header. On
 * success it copies the unread-count response header into `MessageStream`. Any unsuccessful
 * response, from any host, is logged through the shared `o0.t` instance (created on first use),
 * closed and rethrown as `d_2`.
 */
package c

import b.k
import b.o0
import com.sailthru.mobile.sdk.MessageStream
import java.util.Date
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit

class CarnivalApiClient(@JvmField val apiKey: String) {
    @JvmField
    var apiService: b_2

    init {
        val client = OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain -> intercept(this, chain) })
            .build()
        val builder = Retrofit.Builder()
        k.a()
        val retrofit = builder.baseUrl("https://devices.carnivalmobile.com")
            .client(client)
            .addConverterFactory(c_2())
            .build()
        apiService = retrofit.create(b_2::class.java)
    }

    companion object {
        @JvmStatic
        fun intercept(carnivalApiClient: CarnivalApiClient, chain: Interceptor.Chain): Response {
            val url = chain.request().url().toString()
            // Requests to other hosts pass through unchanged but still reach the failure handling
            // below.
            val isCarnivalRequest = url.contains("https://devices.carnivalmobile.com")
            val request: Request
            if (isCarnivalRequest) {
                val builder = chain.request().newBuilder()
                val body = chain.request().body()
                if (o0.t == null) {
                    o0.t = o0()
                }
                val sdk = o0.t!!
                val sessionHash = sdk.f?.f?.get() ?: ""
                // Milliseconds since the Unix epoch, as a decimal string.
                val clientTime = Date().time.toString()
                // The API key holds the user name in its first 12 characters and the password in the rest.
                var username = ""
                var password = ""
                if (carnivalApiClient.apiKey.isNotEmpty()) {
                    username = carnivalApiClient.apiKey.substring(0, 12)
                    password = carnivalApiClient.apiKey.substring(12)
                }
                val credentials = Credentials.basic(username, password)
                val headers = mutableMapOf(
                    "X-Carnival-Api" to "7",
                    "X-Carnival-Platform" to "Android",
                    "X-CLIENT-TIME" to clientTime,
                    "Authorization" to credentials
                )
                if (sessionHash.isNotEmpty()) {
                    headers["X-CARNIVAL-SESSION-HASH"] = sessionHash
                }
                // `contentLength()` is -1 when the length is unknown, so such bodies get no Accept
                // header either.
                if (body != null && body.contentLength() > 0L) {
                    headers["Accept"] = "application/json"
                }
                for ((key, value) in headers) {
                    // `header` replaces any value of the same name already on the request.
                    builder.header(key, value)
                }
                request = builder.build()
            } else {
                request = chain.request()
            }
            val response = chain.proceed(request)
            if (response.isSuccessful) {
                if (isCarnivalRequest) {
                    val unreadCount = response.header("X-CARNIVAL-UNREAD-COUNT")
                    if (!unreadCount.isNullOrEmpty()) {
                        MessageStream().setUnreadMessageCount(unreadCount.toInt())
                    }
                }
                return response
            }
            if (o0.t == null) {
                o0.t = o0()
            }
            val sdk = o0.t!!
            sdk.q.d("SailthruMobile", "Request unsuccessful: " + response.code() + "  " + response.message())
            // The caller never receives this response, so its body is closed here before throwing.
            response.close()
            throw d_2(response.code(), response.message())
        }
    }
}
