/*
 * Reads the order-protection integration from the app configuration and fetches protection quotes
 * from a remote service. The enabled flag is fixed at construction, while the icon and banner URLs
 * re-read the configuration on every call. Quote requests build a fresh Retrofit service and turn
 * each outcome, including thrown exceptions, into an ObjectResult.
 */
package co.belvirex.app.cart.data.remote.datasources

import co.belvirex.app.cart.data.remote.RouteProtectionService
import co.belvirex.app.cart.data.remote.responses.RouteProtectionQuoteResult
import co.belvirex.app.cart.domain.models.LearnMoreInfo
import co.belvirex.app.models.app.ObjectResult
import co.belvirex.app.models.settings.integrations.orderprotection.OrderProtectionIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.commondomain.integrations.IntegrationRequest
import co.belvirex.utilities.extensions.kotlin.orFalse

import com.google.gson.Gson

class OrderProtectionDataSource(
    private val retrofitHelper: RetrofitHelper = RetrofitHelper,
) : OrderProtectionDataSourceInterface {

    /**
     * Fixed at construction; a missing app, settings or matching integration yields false.
     */
    private val enabled: Boolean = getIntegration()?.enabled.orFalse()

    /**
     * Parses the integrations list on each call and returns the first one that is an
     * OrderProtectionIntegration with enabled true, or null if there is none.
     */
    private fun getIntegration(): OrderProtectionIntegration? {
        return BelvirexConfiguration.app?.settings
            ?.getIntegrations(Gson())
            ?.firstOrNull { it is OrderProtectionIntegration && it.enabled } as? OrderProtectionIntegration
    }

    /**
     * A getter, so every access builds a new client for the configured server URL with the
     * application-id header attached.
     */
    private val orderProtectionService: RouteProtectionService
        get() = retrofitHelper.createClient(
            serverUrl = ConfigDataSource.parseServer,
            additionalHeaders = listOf<Pair<String, String>>(
                "X-Parse-Application-Id" to ConfigDataSource.parseApplicationId,
            )
        ).create(RouteProtectionService::class.java)

    override fun isEnabled(): Boolean = enabled

    /**
     * An absent integration gives empty strings rather than null.
     */
    override fun getLearnMoreDialogInfo() = LearnMoreInfo(
        iconUrl = getIntegration()?.iconUrl ?: "",
        heroBannerUrl = getIntegration()?.heroBannerUrl ?: "",
    )

    override fun getIconUrlForRouteItem(): String =
        getIntegration()?.iconUrl ?: ""

    override suspend fun fetchProtectionQuote(params: IntegrationRequest): ObjectResult<RouteProtectionQuoteResult> {
        return try {
            val response = orderProtectionService.fetchProtectionQuote(params)
            if (response.isSuccessful) {
                // A successful response with no body or no result still counts as Success and
                // carries a default RouteProtectionQuoteResult.
                ObjectResult.Success(
                    response.body()?.result
                        ?: RouteProtectionQuoteResult()
                )
            } else {
                ObjectResult.Failure(Exception(response.errorBody()?.toString()))
            }
        } catch (error: Exception) {
            ObjectResult.Failure(error)
        }
    }
}
