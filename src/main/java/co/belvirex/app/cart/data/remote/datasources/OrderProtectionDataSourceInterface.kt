/*
 * Contract for an order-protection source: a synchronous enabled check, learn-more dialog and
 * route-item icon URLs, and a suspending quote fetch that returns an ObjectResult.
 */
package co.belvirex.app.cart.data.remote.datasources

import co.belvirex.app.cart.data.remote.responses.RouteProtectionQuoteResult
import co.belvirex.app.cart.domain.models.LearnMoreInfo
import co.belvirex.app.models.app.ObjectResult
import co.belvirex.commondomain.integrations.IntegrationRequest

interface OrderProtectionDataSourceInterface {
    fun isEnabled(): Boolean

    fun getLearnMoreDialogInfo(): LearnMoreInfo

    fun getIconUrlForRouteItem(): String

    suspend fun fetchProtectionQuote(params: IntegrationRequest): ObjectResult<RouteProtectionQuoteResult>
}
