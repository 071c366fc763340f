/*
 * Turns the settings' raw integrations JSON into typed Integration objects and finds them.
 * parseIntegrations picks each entry's class from its "type" string through integrationClasses, so
 * callers can look one up by Kotlin class (the reified getIntegration) or by IntegrationValues
 * type. The lookups that take neither a list nor an app read the configured app's settings through
 * currentIntegrations, which parses the JSON again on every call, so none of them caches. Three
 * loyalty types share BaseLoyaltyIntegration, so a lookup by that class returns whichever of them
 * comes first in the list.
 */
package co.belvirex.app.models.settings.integrations

import co.belvirex.app.models.app.App
import co.belvirex.app.models.recharge.RechargeIntegration
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.models.settings.integrations.loyalty.BaseLoyaltyIntegration
import co.belvirex.app.models.settings.integrations.orderTracking.OrderTrackingIntegration
import co.belvirex.app.models.settings.integrations.orderprotection.OrderProtectionIntegration
import co.belvirex.app.models.settings.integrations.promoengine.PromoEngineIntegration
import co.belvirex.app.models.settings.integrations.referral.TalkableIntegration
import co.belvirex.app.models.settings.integrations.search.FastSimonIntegration
import co.belvirex.app.models.settings.integrations.search.SpotIntegration
import co.belvirex.app.models.settings.integrations.storelocator.StoreLocatorIntegration
import co.belvirex.app.models.settings.integrations.vendor.DynamicVendorLogosIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.commondomain.integrations.IntegrationValues
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Reads the integrations of the app's settings.
 */
object IntegrationHelper {

    /**
     * The class each integration type is parsed into; other types are plain [Integration]s.
     */
    private val integrationClasses: Map<String, Class<out Integration>> = mapOf(
        IntegrationValues.ALGOLIA.value to AlgoliaIntegration::class.java,
        IntegrationValues.FAST_SIMON.value to FastSimonIntegration::class.java,
        IntegrationValues.LOYALTY_LION.value to BaseLoyaltyIntegration::class.java,
        IntegrationValues.LOYALTY_SMILE_ENTERPRISE.value to BaseLoyaltyIntegration::class.java,
        IntegrationValues.LOYALTY_SWELL.value to BaseLoyaltyIntegration::class.java,
        IntegrationValues.ORDER_PROTECTION.value to OrderProtectionIntegration::class.java,
        IntegrationValues.ORDER_TRACKING.value to OrderTrackingIntegration::class.java,
        IntegrationValues.PROMO_ENGINE.value to PromoEngineIntegration::class.java,
        IntegrationValues.RECHARGE.value to RechargeIntegration::class.java,
        IntegrationValues.SPOT.value to SpotIntegration::class.java,
        IntegrationValues.STORE_LOCATOR.value to StoreLocatorIntegration::class.java,
        IntegrationValues.DYNAMIC_VENDOR_LOGOS.value to DynamicVendorLogosIntegration::class.java,
        IntegrationValues.TALKABLE.value to TalkableIntegration::class.java
    )

    /**
     * Parses the raw integrations list; entries that are not objects are skipped.
     */
    fun parseIntegrations(integrations: JsonArray?, gson: Gson): List<Integration> =
        (integrations ?: JsonArray()).filterIsInstance<JsonObject>().map { json ->
            val type = json.get("type")?.takeIf { it.isJsonPrimitive }?.asString
            // A type that is absent, JSON null or an object or array gives null here. Null, or a
            // type missing from the map, parses as a plain Integration that keeps only type,
            // enabled and key. A numeric type is looked up by its string form, so 5 looks up "5".
            gson.fromJson(json, integrationClasses[type] ?: Integration::class.java)
        }

    /**
     * Null when no app or settings are loaded. Each call builds a new Gson by default and parses
     * the list again, so a caller that looks up several integrations can hold one result.
     */
    fun currentIntegrations(gson: Gson = Gson()): List<Integration>? =
        BelvirexConfiguration.app?.settings?.getIntegrations(gson)

    /**
     * The first integration of class [T] in [integrations] (by default the app's).
     */
    inline fun <reified T : Integration> getIntegration(integrations: List<Integration>? = currentIntegrations()): T? =
        integrations?.firstOrNull { it is T } as? T

    /**
     * The app's integration of type [integrationValue], enabled or not.
     */
    fun getIntegration(integrationValue: IntegrationValues): Integration? =
        currentIntegrations()?.firstOrNull { it.type == integrationValue.value }

    /**
     * The first entry of that type decides. A disabled first entry therefore hides an enabled
     * later entry of the same type, and the result is null.
     */
    fun getIntegrationIfEnabled(integrationValue: IntegrationValues): Integration? =
        getIntegration(integrationValue)?.takeIf { it.enabled }

    /**
     * Searches the given app's settings rather than the configured app's. The result is null when
     * the app, its settings or any matching entry is missing. Entries are typed by the same class
     * map, so predicates can test subclasses.
     */
    fun findIntegration(app: App?, gson: Gson, searchPredicate: (Integration) -> Boolean): Integration? =
        app?.settings?.getIntegrations(gson)?.firstOrNull(searchPredicate)
}
