/*
 * Fetches a protection quote through the repository and turns it into a display-ready quote. The
 * request carries the current app id and the params flattened into query values. On success, the
 * response is paired with the repository's icon URL and built into a formatted quote. On failure,
 * the same exception is passed on in a new Failure. The repository defaults to a new
 * OrderProtectionRepository but can be injected.
 */
package co.belvirex.app.cart.domain.usecases

import co.belvirex.app.cart.data.remote.repository.OrderProtectionRepository
import co.belvirex.app.cart.data.remote.repository.OrderProtectionRepositoryInterface
import co.belvirex.app.cart.domain.models.RouteProtectionQuote
import co.belvirex.app.cart.domain.models.RouteProtectionQuoteParams
import co.belvirex.app.cart.domain.models.RouteProtectionQuoteResultAndIcon
import co.belvirex.app.models.app.ObjectResult
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.commondomain.integrations.IntegrationRequest
import co.belvirex.utilities.extensions.asHashMap

class OrderProtectionUseCases(
    private val orderProtectionRepository: OrderProtectionRepositoryInterface =
        OrderProtectionRepository(),
) : OrderProtectionUseCasesInterface {
    override suspend fun fetchProtectionQuote(params: RouteProtectionQuoteParams):
            ObjectResult<RouteProtectionQuote> {
        // The app id is read on each call, so the request targets whichever app is current at that
        // moment.
        val request = IntegrationRequest(
            appId = AppSwitchRepository.getCurrentAppId(),
            queriesParams = params.asHashMap()
        )
        return when (val result = orderProtectionRepository.fetchProtectionQuote(request)) {
            is ObjectResult.Success -> {
                // The amount is formatted while this object is built, so an unparseable amount
                // throws out of this function instead of becoming a Failure.
                ObjectResult.Success(
                    RouteProtectionQuote(
                        RouteProtectionQuoteResultAndIcon(
                            result.data,
                            orderProtectionRepository.getIconUrlForRouteItem()
                        )
                    )
                )
            }

            is ObjectResult.Failure -> {
                ObjectResult.Failure(result.exception)
            }
        }
    }
}
