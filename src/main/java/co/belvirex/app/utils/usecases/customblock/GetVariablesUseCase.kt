package co.belvirex.app.utils.usecases.customblock

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepositoryInterface
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariables
import java.util.Locale

/** What a custom block's page is told: the shop, the currency in force, the shop's country and the device language. */
class GetVariablesUseCase(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val multiCurrencyRepository: MultiCurrencyRepositoryInterface = MultiCurrencyRepository,
) {
    operator fun invoke(): CustomBlockVariables {
        val shop = belvirexConfiguration.shop
        return CustomBlockVariables(
            shopName = shop?.name,
            shopDomain = shop?.domainUrl,
            currencyCode = multiCurrencyRepository.currentSelectedCurrency,
            countryCode = shop?.defaultCountryIsoCode,
            locale = Locale.getDefault().toLanguageTag(),
        )
    }
}
