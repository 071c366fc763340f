/*
 * Builds the main screen's menu from the configuration's settings, and passes currency reads and
 * changes through to the multi-currency repository. `menuLiveData` holds no value until `init`
 * runs. The currency properties keep no state here and read the repository on each access.
 */
package co.belvirex.app.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.models.settings.MenuItem
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.enums.MenuDestination
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepositoryInterface

/**
 * The main screen's menu, as the app's settings list it; entries with an unknown destination are
 * left out.
 */
class MainViewModel(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val multiCurrencyRepository: MultiCurrencyRepositoryInterface = MultiCurrencyRepository
) : ViewModel() {

    data class MenuEntry(val title: String, val destination: MenuDestination)

    val menuLiveData = MutableLiveData<List<MenuEntry>>()

    fun init() {
        /**
         * A null settings object or menu list gives an empty menu. Any item that
         * `MenuDestination.from` maps to null is dropped. A null title falls back to the
         * destination constant's name.
         */
        menuLiveData.value = belvirexConfiguration.settings?.menuItems.orEmpty().mapNotNull { item: MenuItem ->
            MenuDestination.from(item.destination)?.let { MenuEntry(item.title ?: it.name, it) }
        }
    }

    /** The shop's currencies, when it sells in more than one. */
    val currencies: List<String>
        get() = multiCurrencyRepository.supportedCurrencies.takeIf { it.size > 1 }.orEmpty()

    val currentCurrency: String
        get() = multiCurrencyRepository.currentSelectedCurrency

    fun changeCurrency(currency: String) {
        multiCurrencyRepository.selectCurrency(currency)
    }
}
