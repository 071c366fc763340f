/*
 * Maps a Parse "Apps" object to the App model. String fields are read through ParseStringDelegate.
 * Settings, drop, logo and icon URLs and nativeCheckout are computed lazily on first access and
 * then cached. Settings are parsed from JSON with Gson and then patched with raw promo data and
 * the drop's pages, so reading settings also parses drop. getAsApp gathers these values into a new
 * App.
 */
package co.belvirex.app.models

import co.belvirex.app.models.app.Access
import co.belvirex.app.models.app.App
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.utils.delegates.ParseObjectFromMapLazyDelegate
import co.belvirex.app.utils.delegates.ParseStringDelegate
import co.belvirex.app.utils.extensions.getJson
import co.belvirex.datamodel.models.remote.belvirex.Drop
import com.google.gson.Gson
import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("Apps")
class ParseApp: ParseObject() {

    private val gson by lazy { Gson() }

    private var shopifyApiKey: String by ParseStringDelegate()

    private var shopifyStore: String by ParseStringDelegate()

    private var createdAt: String by ParseStringDelegate()

    /**
     * Defaults to true when the field is missing or not a Boolean.
     */
    private val nativeCheckout: Boolean by lazy {
        get("nativeCheckout") as? Boolean ?: true
    }

    val settings by lazy {
        gson.fromJson(getJson("settings"), Settings::class.java)
            .also {
                // Promo banners are read raw from the settings object's config map
                val promoBannersRaw = ((get("settings") as? Map<*, *>)?.get("config") as? HashMap<*, *>)?.get("promos") as? ArrayList<*>
                it.settingConfig?.promoBannersRaw = promoBannersRaw
                // Drop pages replace multiBlockSections only when the drop exists and has at least
                // one page.
                drop?.let { drop ->
                    if (drop.pages.isNotEmpty()) {
                        it.multiBlockSections = drop.pages
                    }
                }
            }
    }

    private val mainLogo: String? by lazy {
        getParseFile("mainLogo")?.url
    }

    private val appIcon: String? by lazy {
        getParseFile("appIcon")?.url
    }

    var title: String by ParseStringDelegate()

    private val access: Access? by ParseObjectFromMapLazyDelegate("access")

    val drop: Drop? by lazy {
        // Any parse failure yields null, so a malformed drop is treated like a missing one.
        try {
            gson.fromJson(getJson("drop"), Drop::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun getAsApp() = App(
        shopifyApiKey,
        shopifyStore,
        createdAt,
        settings,
        mainLogo,
        appIcon,
        title,
        nativeCheckout,
        access
    )
}
