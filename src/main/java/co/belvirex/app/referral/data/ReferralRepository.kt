/*
 * Talks to the referral provider over Retrofit: fetchReferralOffer registers the signed-in user's
 * e-mail and maps the offer it gets back, and shareOffer posts the chosen addresses and returns
 * the provider's share count. Each request looks the integration up afresh and builds a client
 * from its apiUrl and optional key, and call turns HTTP failures into UserException carrying the
 * provider's message.
 */
package co.belvirex.app.referral.data

import co.belvirex.app.R
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.referral.TalkableIntegration
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.referral.ReferralRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.datamodel.models.referral.ReferralOffer
import com.google.gson.JsonObject
import retrofit2.HttpException
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** The referral provider's REST API (v2), relative to the integration's apiUrl. */
internal interface ReferralService {
    /** Registers the customer as an advocate: {"ok", "result": {"offer": {...}}}. */
    @POST("origins")
    suspend fun createOrigin(@Body body: JsonObject): JsonObject

    /** Sends the offer by e-mail to the comma-separated recipients: {"ok", "result": {"shares_count"}}. */
    @POST("offers/{code}/shares/email")
    suspend fun shareByEmail(@Path("code") code: String, @Body body: JsonObject): JsonObject
}

/**
 * The referral offer of the talkable-v2 integration: the signed-in customer's offer, and sending
 * it to friends.
 */
object ReferralRepository : ReferralRepositoryInterface {

    private val userRepository: UserRepositoryInterface = UserRepository

    /**
     * Re-read on each access, so a change of integration applies to the next request; throws
     * FetchFailedException when it is missing, disabled or has no apiUrl, which is what lets
     * service use apiUrl!!.
     */
    private val integration: TalkableIntegration
        get() = IntegrationHelper.getIntegration<TalkableIntegration>()?.takeIf { it.enabled && it.apiUrl != null }
            ?: throw AsyncException.FetchFailedException("talkable-v2: no enabled integration with an API url")

    /**
     * An Authorization pair is passed only when the integration has a key; without one the header
     * list is empty.
     */
    private fun service(integration: TalkableIntegration): ReferralService =
        RetrofitHelper.createClient(integration.apiUrl!!, listOfNotNull(integration.key?.let { "Authorization" to "Bearer $it" }))
            .create(ReferralService::class.java)

    override suspend fun fetchReferralOffer(): ReferralOffer {
        // Checked first, so a signed-out user gets the sign-in message without an integration
        // lookup or a request.
        val email = userRepository.getUserEmail() ?: throw UserException(localizedMessageRes = R.string.referral_sign_in_required)
        // Captured once so the request body and the client come from the same integration.
        val integration = integration
        val body = JsonObject().apply {
            addProperty("site_slug", integration.siteSlug)
            addProperty("type", "AffiliateMember")
            add("data", JsonObject().apply { addProperty("email", email) })
        }
        // A response without result.offer becomes NullDataException; short_url_code and short_url
        // must be present, while the other three fields may be absent or JSON null and map to
        // null.
        val offer = call { service(integration).createOrigin(body) }
            .getAsJsonObject("result")?.getAsJsonObject("offer")
            ?: throw AsyncException.NullDataException("talkable-v2: no offer")
        return ReferralOffer(
            shortUrlCode = offer.get("short_url_code").asString,
            shortUrl = offer.get("short_url").asString,
            advocateIncentive = offer.string("advocate_incentive"),
            friendIncentive = offer.string("friend_incentive"),
            shareMessage = offer.string("share_message")
        )
    }

    override suspend fun shareOffer(offer: ReferralOffer, emails: List<String>): Int {
        val integration = integration
        val body = JsonObject().apply {
            addProperty("site_slug", integration.siteSlug)
            // Addresses go as one comma-joined string, e.g. two addresses become "first,second";
            // an empty list sends an empty string.
            addProperty("recipients", emails.joinToString(","))
            addProperty("message", offer.shareMessage)
        }
        // A response without result or shares_count counts as 0 shares.
        return call { service(integration).shareByEmail(offer.shortUrlCode, body) }
            .getAsJsonObject("result")?.get("shares_count")?.asInt ?: 0
    }

    /** A refusal carries the provider's error message. */
    private suspend fun call(request: suspend () -> JsonObject): JsonObject = try {
        // Only HttpException is translated; network and other failures pass through unchanged.
        request()
    } catch (e: HttpException) {
        // Reads error_message from the error body; a body that is not a JSON object or lacks the
        // field gives null, and the HTTP status message is used instead.
        val message = e.response()?.errorBody()?.string()?.let {
            runCatching { com.google.gson.JsonParser.parseString(it).asJsonObject.get("error_message")?.asString }.getOrNull()
        }
        throw UserException(message ?: e.message())
    }

    /**
     * Returns null for both an absent field and an explicit JSON null, where asString alone would
     * throw on JsonNull.
     */
    private fun JsonObject.string(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
}
