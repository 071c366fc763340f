package co.belvirex.app.utils.repositories.multicurrency

import java.math.BigDecimal
import java.util.Locale

interface MultiCurrencyRepositoryInterface {
    /** ISO code of the currency prices are shown in. */
    val currentSelectedCurrency: String
    val currentCurrencyLocale: Locale
    val supportedCurrencies: List<String>

    /**
     * Call once the shop configuration is loaded; the shop decides whether the saved currency
     * still counts.
     */
    suspend fun init()

    fun selectCurrency(currencyCode: String)

    fun formatCurrency(amount: BigDecimal, currency: String): String
}
