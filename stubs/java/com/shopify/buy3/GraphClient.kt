// Stand-in for the Shopify Mobile Buy SDK's GraphClient: not the real SDK.
// Posts {"query": "<text>"} to the shop's Storefront endpoint, served (DESIGN.md routing rule) at
// BuildConfig.SERVER_URL + "<shopDomain>/api/2022-04/graphql.json", with the X-Shopify-Storefront-Access-Token
// header, and parses the JSON reply into the Storefront response classes.
package com.shopify.buy3

import android.content.Context
import co.belvirex.app.BuildConfig
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.shopify.graphql.support.TopLevelResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

class GraphClient private constructor(
    private val endpoint: String,
    private val accessToken: String,
    private val httpClient: OkHttpClient
) {

    fun queryGraph(query: Storefront.QueryRootQuery): GraphCall<Storefront.QueryRoot> =
        GraphCall(this, query.toString()) { top -> Storefront.QueryResponse(top).data }

    fun mutateGraph(query: Storefront.MutationQuery): GraphCall<Storefront.Mutation> =
        GraphCall(this, query.toString()) { top -> Storefront.MutationResponse(top).data }

    /** queryGraph or mutateGraph, whichever the operation is; lets generic callers keep its response type. */
    @Suppress("UNCHECKED_CAST")
    fun <T> graphCall(operation: Storefront.Operation<T>): GraphCall<T> = when (operation) {
        is Storefront.QueryRootQuery -> queryGraph(operation)
        is Storefront.MutationQuery -> mutateGraph(operation)
        else -> throw IllegalArgumentException("Not a Storefront operation: $operation")
    } as GraphCall<T>

    internal fun newCall(queryText: String): Call {
        // Sends a JSON {"query": ...} body, whereas the Buy SDK posts the raw query text as
        // application/graphql.
        val body = JsonObject().apply { addProperty("query", queryText) }.toString()
        val request = Request.Builder()
            .url(endpoint)
            .header(ACCESS_TOKEN_HEADER, accessToken)
            .header("Accept", "application/json")
            .post(RequestBody.create(JSON, body))
            .build()
        return httpClient.newCall(request)
    }

    class Builder internal constructor(@Suppress("unused") private val context: Context) {
        private var shopDomain: String? = null
        private var accessToken: String? = null
        private var httpClient: OkHttpClient? = null

        fun shopDomain(shopDomain: String) = apply { this.shopDomain = shopDomain }
        fun accessToken(accessToken: String) = apply { this.accessToken = accessToken }
        fun httpClient(httpClient: OkHttpClient) = apply { this.httpClient = httpClient }

        fun build(): GraphClient {
            val domain = requireNotNull(shopDomain) { "shopDomain is not set" }
            val token = requireNotNull(accessToken) { "accessToken is not set" }
            return GraphClient(endpointFor(domain), token, httpClient ?: OkHttpClient())
        }
    }

    companion object {
        const val ACCESS_TOKEN_HEADER = "X-Shopify-Storefront-Access-Token"
        private val JSON = MediaType.get("application/json; charset=utf-8")

        @JvmStatic
        fun builder(context: Context) = Builder(context)

        /** "shop.example.com" (or an https URL of it) to SERVER_URL + "shop.example.com/api/2022-04/graphql.json". */
        internal fun endpointFor(shopDomain: String): String {
            val base = if (shopDomain.startsWith(BuildConfig.SERVER_URL)) {
                shopDomain
            } else {
                BuildConfig.SERVER_URL + shopDomain.substringAfter("://")
            }
            return base.trimEnd('/') + "/api/2022-04/graphql.json"
        }
    }
}

/** One request; enqueue sends it and calls back once, on an OkHttp thread. */
class GraphCall<T> internal constructor(
    private val client: GraphClient,
    private val queryText: String,
    private val parse: (TopLevelResponse) -> T?
) {
    @Volatile private var call: Call? = null

    fun enqueue(callback: (GraphCallResult<T>) -> Unit): GraphCall<T> {
        check(call == null) { "Already enqueued" }
        val newCall = client.newCall(queryText)
        call = newCall
        newCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val error = if (call.isCanceled) GraphError.CallCanceledError() else GraphError.NetworkError(e.message, e)
                callback(GraphCallResult.Failure(error))
            }

            override fun onResponse(call: Call, response: Response) {
                callback(if (call.isCanceled) GraphCallResult.Failure(GraphError.CallCanceledError()) else result(response))
            }
        })
        return this
    }

    fun cancel() {
        call?.cancel()
    }

    private fun result(response: Response): GraphCallResult<T> = response.use {
        val text = try {
            it.body()?.string().orEmpty()
        } catch (e: IOException) {
            return GraphCallResult.Failure(GraphError.NetworkError(e.message, e))
        }
        try {
            val json = JsonParser.parseString(text)
            if (!json.isJsonObject) throw IllegalStateException("reply is not a JSON object")
            val top = TopLevelResponse(json.asJsonObject)
            val data = parse(top)
            when {
                data == null && top.errors.isNotEmpty() ->
                    GraphCallResult.Failure(GraphError.Unknown(top.errors.joinToString("; ") { e -> e.message() }))
                !it.isSuccessful -> GraphCallResult.Failure(GraphError.Unknown("HTTP ${it.code()} ${it.message()}"))
                data == null -> GraphCallResult.Failure(GraphError.Unknown("Storefront reply has no data"))
                else -> GraphCallResult.Success(GraphResponse(data, top.errors))
            }
        } catch (e: Exception) {
            val message = if (it.isSuccessful) "Unreadable Storefront reply: ${e.message}" else "HTTP ${it.code()} ${it.message()}"
            GraphCallResult.Failure(GraphError.Unknown(message, e))
        }
    }
}
