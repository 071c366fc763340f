/*
 * Pairs a quote response with its icon URL so both can build one RouteProtectionQuote.
 */
package co.belvirex.app.cart.domain.models

import co.belvirex.app.cart.data.remote.responses.RouteProtectionQuoteResult

data class RouteProtectionQuoteResultAndIcon(
    val routeProtectionQuoteResult: RouteProtectionQuoteResult,
    val iconUrl: String
)
