/*
 * Contract for fetching a protection quote, so callers can use OrderProtectionUseCases or any
 * other implementation.
 */
package co.belvirex.app.cart.domain.usecases

import co.belvirex.app.cart.domain.models.RouteProtectionQuote
import co.belvirex.app.cart.domain.models.RouteProtectionQuoteParams
import co.belvirex.app.models.app.ObjectResult

interface OrderProtectionUseCasesInterface {

    suspend fun fetchProtectionQuote(
        params: RouteProtectionQuoteParams
    ): ObjectResult<RouteProtectionQuote>
}
