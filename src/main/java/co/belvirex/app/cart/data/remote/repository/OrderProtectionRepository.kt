/*
 * Wraps the order-protection data source, passing URL lookups straight through and running quote
 * fetches on the IO dispatcher. Its enabled state needs both the source's flag and a local flag to
 * be true, and it is fixed when the repository is constructed.
 */
package co.belvirex.app.cart.data.remote.repository

import co.belvirex.app.cart.data.remote.datasources.OrderProtectionDataSource
import co.belvirex.app.cart.data.remote.datasources.OrderProtectionDataSourceInterface
import co.belvirex.app.cart.data.remote.responses.RouteProtectionQuoteResult
import co.belvirex.app.cart.domain.models.LearnMoreInfo
import co.belvirex.app.models.app.ObjectResult
import co.belvirex.commondomain.integrations.IntegrationRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OrderProtectionRepository(
    private val orderProtectionDataSource: OrderProtectionDataSourceInterface = OrderProtectionDataSource(),
) : OrderProtectionRepositoryInterface {

    private var enableFeatureInTheAppOrToQA: Boolean = false

    /**
     * Evaluated once at construction, after the flag above is initialised, so assigning that flag
     * later does not change this value.
     */
    private val enabled = orderProtectionDataSource.isEnabled() && enableFeatureInTheAppOrToQA

    override fun isEnabled(): Boolean = enabled

    override fun getLearnMoreDialogInfo(): LearnMoreInfo =
        orderProtectionDataSource.getLearnMoreDialogInfo()

    override fun getIconUrlForRouteItem(): String =
        orderProtectionDataSource.getIconUrlForRouteItem()

    override suspend fun fetchProtectionQuote(params: IntegrationRequest): ObjectResult<RouteProtectionQuoteResult> {
        // Runs the data-source call on the IO dispatcher, so callers on the main thread are not
        // blocked.
        return withContext(Dispatchers.IO) {
            orderProtectionDataSource.fetchProtectionQuote(params)
        }
    }
}
