/*
 * Drives WishlistsActivity under Robolectric for a signed-in shop with the v2 wishlist integration
 * turned on. Each test first puts a variant in the customer's only list through
 * WishlistRepository, then builds the screen and acts on it through its rows, popup menus and
 * dialogs. Before each check it passes idle the condition the next step depends on. Assertions
 * read the rows as a user sees them, and the final ones read the repositories, so both the screen
 * and the stored state are checked.
 */
package co.belvirex.app.wishlists

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.SignedInShopTestSupport
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class WishlistsTest : SignedInShopTestSupport() {

    /**
     * JSON for the integration entry that each test passes to signInWith.
     */
    private val wishlistsV2 = """{"type":"belvirex-wishlist-v2","enabled":true}"""

    /**
     * Rows of the lists RecyclerView, or an empty list while that view is not in the layout yet,
     * so polling before the screen inflates returns nothing instead of throwing.
     */
    private fun WishlistsActivity.lists() = findViewById<RecyclerView>(R.id.wishlistSelectionRecyclerView)?.rows().orEmpty()

    /**
     * Turns each row into 'title / count', for example 'My favorites / 1 item', so one list
     * comparison checks names, counts and order together.
     */
    private fun WishlistsActivity.listNames() =
        lists().map { it.text(R.id.wishlist_selection_wishlist_title) + " / " + it.text(R.id.wishlist_selection_item_count) }

    /**
     * Waits until the naming field exists, because it is not there yet when the create or rename
     * click returns and setText on a missing view would throw. It then enters the name and
     * confirms.
     */
    private fun WishlistsActivity.name(name: String) {
        idle { findViewById<View>(R.id.listNamingEditText) != null }
        findViewById<EditText>(R.id.listNamingEditText).setText(name)
        findViewById<View>(R.id.updateWishlistNameBtn).performClick()
    }

    /**
     * Opens the row's options popup and sends the menu item with the given id straight to the
     * shadow's click listener, as a tap on that item would.
     */
    private fun WishlistsActivity.pickOption(listIndex: Int, option: Int) {
        lists()[listIndex].findViewById<View>(R.id.wishlist_options_btn).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(option))
    }

    @Test
    fun theWishlistsScreenListsTheCustomersListsAndCreatesRenamesAndDeletesThem() {
        signInWith(wishlistsV2)
        // After sign-in the cache holds exactly one list, and single() fails the test otherwise.
        // Variant 8002 is added to that list before the screen is built.
        runBlocking { WishlistRepository.addVariantToWishlistWithId(WishlistRepository.getWishlistCache().keys.single(), "8002") }
        val screen = Robolectric.buildActivity(WishlistsActivity::class.java).setup().get()
        idle { screen.listNames().isNotEmpty() }
        assertEquals(listOf("My favorites / 1 item"), screen.listNames())

        screen.findViewById<View>(R.id.createWishlistBtn).performClick()
        screen.name("Summer")
        idle { screen.listNames().size == 2 }
        assertEquals(listOf("My favorites / 1 item", "Summer / 0 items"), screen.listNames())

        // Index 1 is the 'Summer' list created above, which is renamed to 'Beach' through its
        // edit-name menu item.
        screen.pickOption(1, R.id.favoriteEditName)
        screen.name("Beach")
        idle { screen.listNames().lastOrNull() == "Beach / 0 items" }
        assertEquals("Beach / 0 items", screen.listNames().last())

        // Deleting the first list needs the positive button of the confirmation dialog. Its
        // favourite 8002 must then be gone from the repository as well.
        screen.pickOption(0, R.id.favoriteDeleteList)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle { screen.listNames().size == 1 }
        assertEquals(listOf("Beach / 0 items"), screen.listNames())
        assertEquals(emptySet<String>(), WishlistRepository.getAllFavoriteVariantIds())
    }

    @Test
    fun aFavouriteOfAListGoesToTheBagFromTheListsFavourites() {
        signInWith(wishlistsV2)
        runBlocking { WishlistRepository.addVariantToWishlistWithId(WishlistRepository.getWishlistCache().keys.single(), "8011") }
        val screen = Robolectric.buildActivity(WishlistsActivity::class.java).setup().get()
        idle { screen.lists().isNotEmpty() }

        // Tapping the only row opens that list's favourites on the same screen, and the action bar
        // then shows the list's name.
        screen.lists().single().performClick()
        val favorites = { screen.findViewById<RecyclerView>(R.id.favoritesRecyclerView)?.rows().orEmpty() }
        idle { favorites().isNotEmpty() }
        assertEquals("Linen Shirt", favorites().single().text(R.id.itemName))
        assertEquals("My favorites", screen.supportActionBar?.title)

        favorites().single().findViewById<View>(R.id.addFavToBagBtn).performClick()
        // The bag is filled asynchronously, so the test waits for CartRepository to hold a product
        // before it compares raw ids.
        idle { CartRepository.products.isNotEmpty() }
        assertEquals(listOf("8011"), CartRepository.products.map { RawIdHelper.rawId(it.variant) })
    }
}
