/*
 * Plain JVM tests, with no Robolectric runner, that replace the global BelvirexConfiguration.app
 * with an App whose settings are parsed from a JSON string. They check that barcode scanning,
 * photo search, sold-out display and the Algolia client follow those settings. They also check
 * that Gson turns Fast Simon and Algolia replies into the fields the search data sources read.
 * useSettings replaces the global app on every call, and clear sets it back to null after each
 * test so no settings carry over.
 */
package co.belvirex.app.search

import co.belvirex.app.models.app.App
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.search.models.responses.algolia.AlgoliaSearchResults
import co.belvirex.app.search.models.responses.fastSimon.FastSimonInitialInfo
import co.belvirex.app.search.models.responses.fastSimon.FastSimonResult
import co.belvirex.app.search.models.sort.FastSimonSortOption
import co.belvirex.app.search.utils.datasources.barcodescanner.BarcodeScannerDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.setClickAnalytics
import co.belvirex.app.search.utils.repositories.photosearch.PhotoSearchRepository
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.repositories.soldout.SoldOutRepository
import com.algolia.search.saas.Query
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The search feature's switches follow the app settings' integrations; Fast Simon replies parse
 * into what the search data sources read.
 */
class SearchFeatureSwitchesTest {
    /**
     * One Gson instance serves both the settings JSON and the parsed reply bodies.
     */
    private val gson = Gson()

    private fun useSettings(json: String) {
        // Settings are parsed from JSON, so each test states only the keys it needs. The other App
        // constructor arguments are fixed nulls, a "demo" value and false.
        BelvirexConfiguration.app = App(null, "demo", null, gson.fromJson(json, Settings::class.java), null, null, null, false, null)
    }

    @After
    fun clear() {
        // BelvirexConfiguration.app is process-wide, so it must be reset or the next test would
        // inherit these settings.
        BelvirexConfiguration.app = null
    }

    @Test
    fun barcodeAndPhotoSearchFollowTheirIntegrations() {
        useSettings("""{"integrations":[{"type":"barcode-scanner","enabled":true},{"type":"syte","enabled":true,"key":"k"}]}""")
        assertTrue(BarcodeScannerDataSource.isEnabled())
        assertTrue(PhotoSearchRepository.isEnabled)

        // Disabled, or photo search without its key: both entries stay hidden.
        useSettings("""{"integrations":[{"type":"barcode-scanner","enabled":false},{"type":"syte","enabled":true}]}""")
        assertFalse(BarcodeScannerDataSource.isEnabled())
        assertFalse(PhotoSearchRepository.isEnabled())

        // With no app at all, the barcode switch reads as off instead of throwing.
        BelvirexConfiguration.app = null
        assertFalse(BarcodeScannerDataSource.isEnabled())
    }

    @Test
    fun soldOutProductsShowUnlessTheSettingsHideThem() {
        // "{}" has no displaySoldOutProducts key, and sold-out products are then shown.
        useSettings("{}")
        assertTrue(SoldOutRepository.displaySoldOutProducts)
        useSettings("""{"displaySoldOutProducts":false}""")
        assertFalse(SoldOutRepository.displaySoldOutProducts)
    }

    @Test
    fun fastSimonRepliesParse() {
        val result = gson.fromJson("""{"total_results":2,"items":[{"id":"7"},{}]}""", FastSimonResult::class.java)
        assertEquals(2, result.totalResults)
        // An item with no id still parses, with a null id, so both entries stay in items.
        assertEquals(listOf("7", null), result.items.map { it.id })

        val info = gson.fromJson("""{"sorts":[{"name":"Price","sort":"price_min_to_max"},{"name":"Broken"},{"sort":"newest"}]}""",
            FastSimonInitialInfo::class.java)
        // Of the three sorts, the one with only a name is dropped. The one with only a sort key
        // uses that key as its name as well.
        assertEquals(listOf(FastSimonSortOption("Price", "price_min_to_max"), FastSimonSortOption("newest", "newest")),
            info.toFastSimonSortOption())
    }

    @Test
    fun algoliaQueriesAndRepliesCarryWhatTheSearchReads() {
        val query = Query("shirt").setClickAnalytics(true)
        // setClickAnalytics writes the parameter into the query string that build produces.
        assertTrue(query.build().contains("clickAnalytics=true"))

        val results = gson.fromJson("""{"page":1,"nbPages":3,"hits":[{"id":"9"},{"title":"x"}]}""", AlgoliaSearchResults::class.java)
        assertEquals(1, results.page)
        // The reply's "nbPages" key is read into the pages property.
        assertEquals(3, results.pages)
        // A hit without an id parses to a null id instead of being skipped.
        assertEquals(listOf("9", null), results.hits!!.map { it.id })
    }

    @Test
    fun algoliaClientOnlyForAnEnabledCompleteIntegration() {
        // (Building a client needs Android's main looper, so only the refusals are checked here.)
        useSettings("""{"integrations":[{"type":"algolia","enabled":true,"applicationId":"APP1","productIndexName":"products"}]}""")
        // The first settings are enabled but carry no key, so no client is made.
        assertNull(AlgoliaClientHelper.client)
        useSettings("""{"integrations":[{"type":"algolia","enabled":false,"applicationId":"APP1","key":"search-key"}]}""")
        // The second settings have a key but are disabled, which is also refused.
        assertNull(AlgoliaClientHelper.client)
        assertNull(AlgoliaClientHelper.newProductSearchIndex)
        // The property and the getter function both give null under these settings.
        assertNull(AlgoliaClientHelper.getNewProductSearchIndex())
    }
}
