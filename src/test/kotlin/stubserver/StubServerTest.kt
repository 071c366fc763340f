package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL

/**
 * The stand-in server over HTTP: Storefront answers come from the sample catalog, and checkout
 * mutations change the checkout the server keeps.
 */
class StubServerTest {

    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(StubServer.DEFAULT_PORT)
    }

    @After
    fun stop() = server.stop()

    private fun post(path: String, body: String, header: Pair<String, String>): Pair<Int, JsonObject> {
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty(header.first, header.second)
        connection.outputStream.use { it.write(body.toByteArray()) }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return connection.responseCode to JsonParser.parseString(stream.bufferedReader().readText()).asJsonObject
    }

    private fun graphql(query: String, token: String = "demo-storefront-token"): Pair<Int, JsonObject> {
        val body = JsonObject().apply { addProperty("query", query) }.toString()
        return post("belvirex-demo.myshopify.com/api/2022-04/graphql.json", body, "X-Shopify-Storefront-Access-Token" to token)
    }

    private fun data(query: String): JsonObject = graphql(query).second.getAsJsonObject("data")

    @Test
    fun collectionQueryAnswersItsProductsFromTheCatalog() {
        val collection = data("""{ collection(handle: "tops") { title products(first: 2) { pageInfo { hasNextPage }
            edges { node { handle variants(first: 1) { edges { node { priceV2 { amount currencyCode } } } } } } } } }""")
            .getAsJsonObject("collection")
        val products = collection.getAsJsonObject("products")
        assertEquals("Tops", collection.get("title").asString)
        assertEquals(listOf("classic-tee", "linen-shirt"), products.getAsJsonArray("edges").map { it.asJsonObject["node"].asJsonObject["handle"].asString })
        assertEquals(true, products.getAsJsonObject("pageInfo").get("hasNextPage").asBoolean)
        val price = products.getAsJsonArray("edges")[0].asJsonObject["node"].asJsonObject
            .getAsJsonObject("variants").getAsJsonArray("edges")[0].asJsonObject["node"].asJsonObject.getAsJsonObject("priceV2")
        assertEquals("19.99", price["amount"].asString)
        assertEquals("USD", price["currencyCode"].asString)
    }

    @Test
    fun checkoutMutationsChangeTheStoredCheckout() {
        val created = data("""mutation { checkoutCreate(input: { lineItems: [{ variantId: "gid://shopify/ProductVariant/8002", quantity: 2 }] })
            { checkout { id subtotalPriceV2 { amount } } checkoutUserErrors { code } } }""").getAsJsonObject("checkoutCreate")
        val id = created.getAsJsonObject("checkout")["id"].asString
        assertEquals("39.98", created.getAsJsonObject("checkout").getAsJsonObject("subtotalPriceV2")["amount"].asString)

        val unknown = data("""mutation { checkoutDiscountCodeApplyV2(discountCode: "NOPE", checkoutId: "$id") { checkoutUserErrors { code } } }""")
        assertEquals("DISCOUNT_NOT_FOUND", unknown.getAsJsonObject("checkoutDiscountCodeApplyV2").getAsJsonArray("checkoutUserErrors")[0].asJsonObject["code"].asString)

        data("""mutation { checkoutDiscountCodeApplyV2(discountCode: "SAVE10", checkoutId: "$id") { checkoutUserErrors { code } } }""")
        val later = data("""{ node(id: "$id") { __typename ... on Checkout { subtotalPriceV2 { amount } webUrl } } }""").getAsJsonObject("node")
        assertEquals("35.98", later.getAsJsonObject("subtotalPriceV2")["amount"].asString)
        assertTrue(later["webUrl"].asString.startsWith(server.baseUrl() + "checkouts/"))
        assertEquals("35.98", (server.checkout(id)["subtotalPriceV2"] as Map<*, *>)["amount"])
    }

    @Test
    fun wrongPasswordAndWrongTokenAreRefused() {
        val login = data("""mutation { customerAccessTokenCreate(input: { email: "jane@example.com", password: "wrong" })
            { customerAccessToken { accessToken } customerUserErrors { code } } }""").getAsJsonObject("customerAccessTokenCreate")
        assertEquals("UNIDENTIFIED_CUSTOMER", login.getAsJsonArray("customerUserErrors")[0].asJsonObject["code"].asString)
        assertEquals(true, login["customerAccessToken"].isJsonNull)
        assertEquals(401, graphql("{ shop { name } }", token = "wrong").first)
    }

    @Test
    fun parseFunctionAnswersTheAppsObjectAndKeepsTheToken() {
        val parse = "X-Parse-Application-Id" to "belvirex-demo-parse"
        val app = post("parse/functions/fetchApplication", """{"appId":"eE93weTd1e","deviceId":"d1","notificationsEnabled":true}""", parse)
            .second.getAsJsonObject("result")
        assertEquals("Apps", app["className"].asString)
        assertEquals("belvirex-demo", app["shopifyStore"].asString)
        post("parse/functions/uploadRegistrationToken", """{"appId":"eE93weTd1e","deviceId":"d1","token":"t1"}""", parse)
        assertEquals("t1", server.device("d1")["token"])
        assertNull(server.device("other"))
    }
}
