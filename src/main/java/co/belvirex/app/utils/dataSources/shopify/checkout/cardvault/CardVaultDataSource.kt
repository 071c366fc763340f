package co.belvirex.app.utils.dataSources.shopify.checkout.cardvault

import co.belvirex.app.models.Card
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.pokos.UserException
import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The card details the shopper types in. */
data class CardDetails(
    val number: String,
    val firstName: String,
    val lastName: String,
    val month: Int,
    val year: Int,
    val verificationValue: String
) {
    /** The card's brand, as the wallet's payment descriptions name it, from the number's first digits. */
    val brand: String?
        get() = when {
            // The prefixes tested here do not overlap. For example, "5412…" gives MasterCard,
            // while "5000…" or any other unmatched prefix gives null.
            number.startsWith("4") -> "Visa"
            number.matches(Regex("^(5[1-5]|2[2-7]).*")) -> "MasterCard"
            number.matches(Regex("^3[47].*")) -> "AmericanExpress"
            number.matches(Regex("^35.*")) -> "JCB"
            number.matches(Regex("^3[068].*")) -> "DinersClub"
            number.startsWith("6") -> "Discover"
            else -> null
        }
}

interface CardVaultDataSourceInterface {
    /** Puts the card in the vault; the returned card carries the vault's id and what may be shown of it. */
    suspend fun vault(card: CardDetails): CreditCard
}

/**
 * Shopify's card vault: card details are posted there, never to the Storefront, and a checkout is
 * paid with the session id the vault gives back.
 */
object CardVaultDataSource : CardVaultDataSourceInterface {
    private const val VAULT_URL = "https://elb.deposit.shopifycs.com/"

    /**
     * One client, created on first use and reused after that.
     */
    private val service: CardVaultService by lazy {
        RetrofitHelper.createClient(VAULT_URL, emptyList<Pair<String, String>>()).create(CardVaultService::class.java)
    }

    override suspend fun vault(card: CardDetails): CreditCard {
        val request = VaultRequest(
            VaultCard(card.number, card.firstName, card.lastName, card.month, card.year, card.verificationValue)
        )
        val response = service.createSession(request)
        val id = response.body()?.id
        // An HTTP success that carries no id also counts as a refusal.
        if (!response.isSuccessful || id == null) {
            // Uses the vault's error text when it parses, and falls back to a generic refusal
            // otherwise.
            throw UserException(message = response.errorBody()?.string()?.let { VaultErrors.message(it) } ?: "The card was refused")
        }
        // An unknown brand is blank and trim drops the leading space, so "4111…1111" shows as
        // "Visa 1111" and an unmatched number as just "1111".
        val shown = Card.newCard("${card.brand.orEmpty()} ${card.number.takeLast(4)}".trim())
        // Only the display fields and the vault's session id are passed on, not the full number or
        // the verification value.
        return CreditCard(shown.lastDigits, shown.image, id)
    }
}

interface CardVaultService {
    @POST("sessions")
    suspend fun createSession(@Body request: VaultRequest): Response<VaultSession>
}

data class VaultRequest(@SerializedName("credit_card") val creditCard: VaultCard)

data class VaultCard(
    val number: String,
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    val month: Int,
    val year: Int,
    @SerializedName("verification_value") val verificationValue: String
)

/**
 * Nullable because Gson leaves id unset when the reply lacks it.
 */
data class VaultSession(val id: String?)

/** The vault's refusal: `{"errors": {"<field>": ["<message>"]}}`, read as one line. */
private object VaultErrors {
    /**
     * A malformed body yields null instead of throwing, so the caller's generic message applies.
     * {"errors":{"number":["is invalid"]}} gives "number is invalid".
     */
    fun message(body: String): String? = runCatching {
        com.google.gson.JsonParser.parseString(body).asJsonObject.getAsJsonObject("errors").entrySet()
            .joinToString("; ") { (field, messages) -> "$field ${messages.asJsonArray.joinToString(", ") { it.asString }}" }
    }.getOrNull()
}
