/*
 * Keeps the app config and the shop in two process-wide fields that start-up fills. Settings,
 * theme options, dashboard blocks, the account-creation switch and the merchant colours are worked
 * out from the current app on every call, so each getter reflects the latest setApp.
 */
package co.belvirex.app.utils

import co.belvirex.app.models.app.App
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.models.settings.themeoptions.ThemeOptions
import co.belvirex.datamodel.models.commerce.BelvirexShop
import co.belvirex.datamodel.models.remote.belvirex.MultiBlock

/**
 * The running app's configuration; start-up sets the app and the shop.
 */
object BelvirexConfiguration : BelvirexConfigurationInterface {

    /**
     * Volatile, so a value set on one thread is seen by readers on other threads.
     */
    @Volatile
    private var currentApp: App? = null

    @Volatile
    private var currentShop: BelvirexShop? = null

    override fun getApp(): App? = currentApp

    override fun setApp(app: App?) {
        currentApp = app
    }

    override fun getShop(): BelvirexShop? = currentShop

    override fun setShop(shop: BelvirexShop?) {
        currentShop = shop
    }

    /**
     * Null until setApp gives an app; each getter below then returns its null, empty or default
     * fallback.
     */
    override fun getSettings(): Settings? = currentApp?.settings

    override fun getThemeOptions(): ThemeOptions? = getSettings()?.themeOptions

    /**
     * Empty, not null, when the app, its settings or the sections are missing.
     */
    override fun getMultiBlocks(): List<MultiBlock> = getSettings()?.multiBlockSections.orEmpty()

    /**
     * On unless the theme options turn account creation off.
     */
    override fun isAccountCreationEnabled(): Boolean = getThemeOptions()?.isAccountCreationEnabled ?: true

    override fun getMerchantThemeAccent(): String? = getThemeOptions()?.accentColor

    override fun getMerchantThemeIcon(): String? = getThemeOptions()?.iconColor

    override fun getMerchantThemePrimary(): String? = getThemeOptions()?.primaryColor
}
