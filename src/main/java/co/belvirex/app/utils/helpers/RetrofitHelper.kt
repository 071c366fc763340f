package co.belvirex.app.utils.helpers

import co.belvirex.app.BuildConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit clients (Gson bodies) for the app's outside services. Every base URL goes
 * through [routedUrl], so outside hosts are served by the one server of BuildConfig.SERVER_URL.
 */
object RetrofitHelper {

    private const val AUTHORIZATION_HEADER = "Authorization"

    /**
     * [headerMap] is sent on every request. When [xAuthorizationPropertyName] is given, the map's
     * Authorization value is sent under that header name instead (for services whose gateway
     * keeps Authorization for itself).
     */
    fun createClient(
        baseUrl: String,
        headerMap: Map<String, String>? = null,
        xAuthorizationPropertyName: String? = null
    ): Retrofit {
        // Only the Authorization entry is renamed, matched case-insensitively. With
        // "X-Authorization", Authorization: Bearer t is sent as X-Authorization: Bearer t.
        val headers = headerMap.orEmpty().map { (name, value) ->
            if (xAuthorizationPropertyName != null && name.equals(AUTHORIZATION_HEADER, ignoreCase = true)) {
                xAuthorizationPropertyName to value
            } else {
                name to value
            }
        }
        return build(baseUrl, headers)
    }

    fun createClient(baseUrl: String, headers: List<Pair<String, String>>): Retrofit = build(baseUrl, headers)

    /**
     * For a server of the app's own back end, with [additionalHeaders] on every request.
     */
    fun createClient(serverUrl: String, additionalHeaders: Collection<Pair<String, String>>): Retrofit =
        build(serverUrl, additionalHeaders)

    /**
     * The routing rule: `https://<host>/<path>` is served at `SERVER_URL + "<host>/<path>"`; a URL
     * that already starts with SERVER_URL is kept as it is.
     */
    fun routedUrl(url: String): String {
        // An already routed URL is left alone, so routing twice does not nest the host.
        if (url.startsWith(BuildConfig.SERVER_URL)) return url
        val withoutScheme = url.substringAfter("://", missingDelimiterValue = url)
        return BuildConfig.SERVER_URL + withoutScheme
    }

    private fun build(baseUrl: String, headers: Collection<Pair<String, String>>): Retrofit {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder().apply {
                    // header() replaces any value already set under that name, so these headers
                    // win over per-call ones.
                    headers.forEach { (name, value) -> header(name, value) }
                }.build()
                chain.proceed(request)
            }
            .build()
        // Retrofit rejects a base URL whose path does not end in "/", so the routed URL has to
        // keep the trailing slash.
        return Retrofit.Builder()
            .baseUrl(routedUrl(baseUrl))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
