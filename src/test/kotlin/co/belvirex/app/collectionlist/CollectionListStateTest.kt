/*
 * Checks two pieces of collection-list display logic. The first is the title a CollectionItem
 * shows, taken from its menu entry or from its Storefront collection. The second is which optional
 * entries CollectionListState exposes from its two switches.
 */
package co.belvirex.app.collectionlist

import co.belvirex.app.collectionlist.pokos.CollectionListState
import co.belvirex.app.models.settings.NavigationItem
import com.google.gson.JsonObject
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CollectionListStateTest {

    @Test
    fun itemTitlesPreferTheMenuThenTheCleanedCollectionTitle() {
        val collection = collection("  Summer\n  Sale ")
        // With no menu entry, the collection title is cleaned: "  Summer\n  Sale " becomes "Summer
        // Sale".
        assertEquals("Summer Sale", CollectionItem(collection, null).title)
        assertEquals("Deals", CollectionItem(collection, NavigationItem(title = "Deals", itemId = 1)).title)
        // A title made only of whitespace gives null, not an empty title.
        assertNull(CollectionItem(collection(" "), null).title)
    }

    @Test
    fun stateShowsTheEntriesItsSwitchesEnable() {
        val state = CollectionListState(emptyList(), isBarcodeEnabled = true, isPhotoSearchEnabled = false)
        assertTrue(state.showBarcodeScanner)
        assertEquals(false, state.showPhotoSearch)
    }

    /**
     * Builds a Storefront.Collection from raw JSON that holds only a title field.
     */
    private fun collection(title: String): Storefront.Collection =
        Storefront.Collection(JsonObject().apply { addProperty("title", title) })
}
