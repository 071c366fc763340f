package co.belvirex.app.models.settings

import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.themeoptions.ThemeOptions
import co.belvirex.app.productdetailsmodels.models.rawblocks.RawPDPBlock
import co.belvirex.datamodel.models.remote.belvirex.MultiBlock
import com.google.gson.Gson
import com.google.gson.JsonArray

/**
 * The app's settings, read by Gson from the "settings" JSON of the app's config object. Every
 * part is optional.
 */
class Settings(
    val themeOptions: ThemeOptions? = null,
    val filterCategories: List<FilterCategory>? = null,
    val navigationItems: List<NavigationItem>? = null,
    val menuItems: List<MenuItem>? = null,
    var multiBlockSections: List<MultiBlock>? = null,
    val settingConfig: SettingConfig? = null,
    /** false hides sold-out products from search results (SoldOutRepository). */
    val displaySoldOutProducts: Boolean? = null,
    /** The product page's blocks, in order. */
    val pdpBlocks: List<RawPDPBlock>? = null,
    private val integrations: JsonArray? = null
) {
    /**
     * The configured integrations, each parsed into the class of its "type" (see
     * [IntegrationHelper.parseIntegrations]).
     */
    fun getIntegrations(gson: Gson): List<Integration> = IntegrationHelper.parseIntegrations(integrations, gson)
}

/**
 * Raw parts of the settings that are read outside Gson.
 */
class SettingConfig(
    var promoBannersRaw: ArrayList<*>? = null
)
