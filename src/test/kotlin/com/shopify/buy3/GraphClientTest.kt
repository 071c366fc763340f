package com.shopify.buy3

import android.app.Application
import co.belvirex.app.BuildConfig
import com.shopify.graphql.support.ID
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The Buy SDK stand-in: query text from the builders, the request GraphClient sends, and replies parsed into results. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GraphClientTest {

    private val sent = mutableListOf<String>()

    private fun client(reply: String) = GraphClient.builder(RuntimeEnvironment.getApplication())
        .shopDomain("sample.myshopify.com").accessToken("token-1")
        .httpClient(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            sent += "${request.url()} ${request.header("X-Shopify-Storefront-Access-Token")} " +
                Buffer().also { request.body()!!.writeTo(it) }.readUtf8()
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), reply)).build()
        }.build()).build()

    private fun <T> await(call: GraphCall<T>): GraphCallResult<T> {
        val latch = CountDownLatch(1)
        var result: GraphCallResult<T>? = null
        call.enqueue { result = it; latch.countDown() }
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        return result!!
    }

    @Test
    fun buildersWriteGraphQlWithAliasesTypenamesAndIds() {
        val query = Storefront.query(Storefront.CountryCode.CA) { root ->
            root.node(ID("gid://shopify/Collection/1")) { node ->
                node.onCollection { c ->
                    c.title().products({ it.first(2).after("c\"1") }) { p -> p.edges { e -> e.node { it.handle().images({ a -> a.first(1) }) { i -> i.edges { it.node { n -> n.url() } } }.images({ a -> a.first(5) }) { i -> i.pageInfo { it.hasNextPage() } } } } }
                }
            }
        }
        assertEquals(
            "query @inContext(country:CA){node(id:\"gid://shopify/Collection/1\"){__typename,id,... on Collection{id,title," +
                "products(first:2,after:\"c\\\"1\"){edges{node{id,handle,images(first:1){edges{node{url}}}," +
                "images__args1:images(first:5){pageInfo{hasNextPage}}}}}}}}",
            query.toString()
        )
    }

    @Test
    fun queryIsPostedToTheShopEndpointAndItsReplyParsed() {
        val reply = """{"data":{"node":{"__typename":"Product","id":"gid://shopify/Product/7","title":"Tee",
            "variants":{"edges":[{"node":{"id":"v1","priceV2":{"amount":"12.50","currencyCode":"USD"}}}]}}}}"""
        val result = await(client(reply).queryGraph(Storefront.query { it.node(ID("gid://shopify/Product/7")) { n -> n.onProduct { p -> p.title() } } }))

        assertEquals(
            "${BuildConfig.SERVER_URL}sample.myshopify.com/api/2022-04/graphql.json token-1 " +
                "{\"query\":\"{node(id:\\\"gid://shopify/Product/7\\\"){__typename,id,... on Product{id,title}}}\"}",
            sent.single()
        )
        val product = (result as GraphCallResult.Success).response.data!!.node as Storefront.Product
        assertEquals("Tee", product.title)
        assertEquals("12.50".toBigDecimal(), product.variants.edges[0].node.priceV2.amountAsDecimal)
    }

    @Test
    fun errorsWithoutDataFailAndErrorsWithDataStaySuccessful() {
        val mutation = Storefront.mutation { it.customerRecover("a@b.c") { r -> r.customerUserErrors { e -> e.message() } } }
        val failed = await(client("""{"errors":[{"message":"Throttled"}]}""").mutateGraph(mutation))
        assertEquals("Throttled", ((failed as GraphCallResult.Failure).error as GraphError.Unknown).message)

        val partial = await(client("""{"data":{"customerRecover":null},"errors":[{"message":"Reduction code"}]}""").mutateGraph(mutation))
        assertEquals("Reduction code", (partial as GraphCallResult.Success).response.errors.single().message())

        val unreadable = await(client("""{"data":{"customerRecover":{"unknownField":1}}}""").mutateGraph(mutation))
        assertTrue((unreadable as GraphCallResult.Failure).error is GraphError.Unknown)
    }
}
