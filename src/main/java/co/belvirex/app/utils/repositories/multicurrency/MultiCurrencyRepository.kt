package co.belvirex.app.utils.repositories.multicurrency

import android.content.Context
import co.belvirex.app.utils.helpers.ApplicationContextHelper
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * The currency prices are shown in: the one the user chose, while the shop still offers it, else
 * the shop's default currency.
 */
object MultiCurrencyRepository : MultiCurrencyRepositoryInterface {

    private const val PREFERENCES_NAME = "multi_currency"
    private const val KEY_SELECTED_CURRENCY = "selected_currency"
    /**
     * Used only when neither a valid saved choice nor a shop default exists.
     */
    private const val DEFAULT_CURRENCY = "USD"

    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration

    private val preferences
        get() = ApplicationContextHelper.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override var currentSelectedCurrency: String = DEFAULT_CURRENCY
        private set

    /**
     * A locale of the country the shop prices in for the chosen currency: the shop's own country
     * for its default currency, else the first country it ships to that pays in that currency.
     */
    override val currentCurrencyLocale: Locale
        get() {
            val shop = belvirexConfiguration.shop
            // With the shop's default currency the search is skipped. Example: EUR chosen and the
            // shop ships to US and DE gives the country DE.
            val country = shop?.shipsToCountryIsoCodes
                ?.takeIf { currentSelectedCurrency != shop.defaultCurrencyIsoCode }
                ?.firstOrNull { countryCurrency(it) == currentSelectedCurrency }
            // With no shop at all, the US country is used.
            return Locale("", country ?: shop?.defaultCountryIsoCode ?: Locale.US.country)
        }

    /** The currencies the shop sells in; the user may choose any of them. */
    override val supportedCurrencies: List<String>
        get() = belvirexConfiguration.shop?.supportedCurrencyIsoCodes.orEmpty()

    /**
     * Country codes that Currency rejects give null instead of throwing, so they simply never
     * match.
     */
    private fun countryCurrency(countryIsoCode: String): String? =
        runCatching { Currency.getInstance(Locale("", countryIsoCode)).currencyCode }.getOrNull()

    override suspend fun init() {
        val shop = belvirexConfiguration.shop
        val saved = preferences.getString(KEY_SELECTED_CURRENCY, null)
        // A saved currency the shop no longer offers is ignored but stays saved; the shop default
        // applies until the user chooses again.
        currentSelectedCurrency = saved?.takeIf { shop?.supportedCurrencyIsoCodes?.contains(it) == true }
            ?: shop?.defaultCurrencyIsoCode
            ?: DEFAULT_CURRENCY
    }

    override fun selectCurrency(currencyCode: String) {
        preferences.edit().putString(KEY_SELECTED_CURRENCY, currencyCode).apply()
        // The code is not checked against supportedCurrencies here; init drops it on the next
        // start if the shop does not offer it.
        currentSelectedCurrency = currencyCode
    }

    /**
     * The amount is always laid out the US way with the given currency's symbol, e.g. 12.5 in EUR
     * gives €12.50. An unknown code makes Currency.getInstance throw.
     */
    override fun formatCurrency(amount: BigDecimal, currency: String): String =
        NumberFormat.getCurrencyInstance(Locale.US).apply {
            this.currency = Currency.getInstance(currency)
        }.format(amount)
}
