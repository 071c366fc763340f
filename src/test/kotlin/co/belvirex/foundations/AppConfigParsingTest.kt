/*
 * Parses the sample app configuration in the test resource app-config-sample.json with Gson. It
 * reads the sample both straight into Settings and through a ParseApp filled the way the Parse SDK
 * holds fields, then checks the parsed values and what BelvirexConfiguration reports once the app
 * is set. ParseApp has to be registered as a subclass before ParseObject.create can make one,
 * which is done once for the class. Tests that set BelvirexConfiguration.app depend on
 * clearConfiguration to reset it afterwards, so later tests start unconfigured.
 */
package co.belvirex.foundations

import co.belvirex.app.models.ParseApp
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.models.settings.integrations.search.FastSimonIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.CartLanguage
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.datamodel.models.remote.belvirex.enums.DashboardBlockType
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.parse.ParseObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppConfigParsingTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun registerParseApp() {
            ParseObject.registerSubclass(ParseApp::class.java)
        }
    }

    private val gson = Gson()
    /**
     * Tests that need a changed document work on deepCopy(), which leaves this tree as it was
     * loaded.
     */
    private val sample: JsonObject =
        gson.fromJson(javaClass.getResource("/app-config-sample.json")!!.readText(), JsonObject::class.java)

    @After
    fun clearConfiguration() {
        BelvirexConfiguration.app = null
    }

    @Test
    fun settingsJsonParsesIntoSettings() {
        val settings = gson.fromJson(sample.getAsJsonObject("settings"), Settings::class.java)

        val themeOptions = settings.themeOptions!!
        assertEquals(true, themeOptions.isOnboardingEnabled)
        assertEquals(5, themeOptions.maximumProductImages)
        assertEquals(listOf("t9hJ1jRlGT", "44O8CGFaR5"), themeOptions.applications!!.map { it.id })
        // The cartName from the language options maps to CartLanguage.BAG through getCartLanguage.
        assertEquals(CartLanguage.BAG, CartLanguage.getCartLanguage(themeOptions.languageOptions?.cartName))
        assertFalse(themeOptions.areDiscountsEnabled())
        assertEquals("GIFT", themeOptions.freeGiftDiscount?.discountCode)

        // Each integration is read as the class of its type; unknown types stay plain.
        val integrations = settings.getIntegrations(gson)
        // getIntegration selects an integration by its class. The !! calls fail the test if the
        // sample lacks that type.
        val algolia = IntegrationHelper.getIntegration<AlgoliaIntegration>(integrations)!!
        assertTrue(algolia.enabled)
        assertEquals("products_newest", algolia.sortOptions!!.single().indexName)
        assertEquals("Brand", algolia.filterOptions!!.single().label)
        assertFalse(IntegrationHelper.getIntegration<FastSimonIntegration>(integrations)!!.enabled)
        // The Google Pay entry is found by its type value, and single fails if none or more than
        // one entry matches.
        assertEquals("merchant-1", integrations.single { it.type == IntegrationValues.GOOGLE_PAY.value }.key)

        assertEquals("color-red", settings.filterCategories!!.single().filters.single().tag)
        assertEquals(300L, settings.navigationItems!!.single().subItems!!.single().collectionId)

        val home = settings.multiBlockSections!!.single()
        assertEquals("Home", home.name)
        // A block type the app does not know reads as UNKNOWN.
        assertEquals(listOf(DashboardBlockType.BANNER, DashboardBlockType.UNKNOWN), home.blocks.map { it.type })
    }

    @Test
    fun dropPagesReplaceTheSettingsSections() {
        // getAsApp turns the Parse fields into an App. In this sample the drop's pages replace the
        // settings sections, so only 'Drop' is left, holding one countdown-timer block.
        val app = parseAppFrom(sample).getAsApp()

        assertEquals("urbanplanet", app.shopifyStore)
        assertEquals("Demo Store", app.title)
        assertFalse(app.nativeCheckout)
        assertEquals(true, app.access?.insightsTracker)
        assertEquals(listOf("Drop"), app.settings!!.multiBlockSections!!.map { it.name })
        assertEquals(DashboardBlockType.COUNTDOWN_TIMER, app.settings!!.multiBlockSections!!.single().blocks.single().type)

        // With the shared configuration set, getMultiBlocks, merchantThemeAccent and the
        // integration lookup by value all read from this app. The @After method clears it again.
        BelvirexConfiguration.app = app
        assertEquals(listOf("Drop"), BelvirexConfiguration.getMultiBlocks().map { it.name })
        assertEquals("#FF5500", BelvirexConfiguration.merchantThemeAccent)
        assertEquals("merchant-1", IntegrationHelper.getIntegration(IntegrationValues.GOOGLE_PAY)?.key)
    }

    @Test
    fun withoutDropPagesTheSettingsSectionsStay() {
        // Two variants are built: one whose drop has an empty pages array and one with no drop key
        // at all. In both the settings keep their Home section, and without a drop the app's drop
        // is null.
        val noPages = sample.deepCopy().apply { add("drop", JsonObject().apply { add("pages", com.google.gson.JsonArray()) }) }
        val noDrop = sample.deepCopy().apply { remove("drop") }

        assertEquals(listOf("Home"), parseAppFrom(noPages).settings.multiBlockSections!!.map { it.name })
        assertEquals(listOf("Home"), parseAppFrom(noDrop).settings.multiBlockSections!!.map { it.name })
        assertNull(parseAppFrom(noDrop).drop)
    }

    /**
     * A ParseApp holding the JSON's fields as the Parse SDK hands them over: nested objects as maps.
     */
    private fun parseAppFrom(json: JsonObject): ParseApp {
        // Reading into Map<String, Any?> makes Gson turn nested objects into maps and numbers into
        // doubles.
        val fields: Map<String, Any?> = gson.fromJson(json, object : TypeToken<Map<String, Any?>>() {}.type)
        return ParseObject.create(ParseApp::class.java).apply {
            // objectId is left out, and null values are skipped rather than passed to put.
            fields.filterKeys { it != "objectId" }.forEach { (key, value) -> if (value != null) put(key, value) }
        }
    }
}
