/*
 * Gson response model for a protection quote, with a nullable premium whose currency and amount
 * arrive as nullable strings.
 */
package co.belvirex.app.cart.data.remote.responses

import com.google.gson.annotations.Expose

data class RouteProtectionQuoteResult(
    @Expose
    val premium: PremiumResult? = null
) {
    data class PremiumResult(
        @Expose
        val currency: String? = null,

        @Expose
        val amount: String? = null
    )
}
