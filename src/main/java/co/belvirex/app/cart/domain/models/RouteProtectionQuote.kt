/*
 * Turns a raw quote and its icon URL into display-ready values, formatting the premium once when
 * the object is built.
 */
package co.belvirex.app.cart.domain.models

import co.belvirex.app.cart.data.remote.responses.RouteProtectionQuoteResult
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale

class RouteProtectionQuote(routeProtectionQuoteResultAndIcon: RouteProtectionQuoteResultAndIcon) {
    val amountWithCurrency: String
    val iconUrl: String
    init {
        val premium = routeProtectionQuoteResultAndIcon.routeProtectionQuoteResult.premium
        // A missing premium or amount becomes zero, while a non-numeric amount string makes
        // toBigDecimal throw and construction fails.
        val amount: BigDecimal = premium?.amount?.toBigDecimal() ?: BigDecimal.ZERO
        // Without a currency, the code falls back to the default locale's currency code.
        val currency = premium?.currency ?: Currency.getInstance(Locale.getDefault()).currencyCode
        amountWithCurrency = MultiCurrencyRepository.formatCurrency(amount, currency)
        iconUrl = routeProtectionQuoteResultAndIcon.iconUrl
    }
}
