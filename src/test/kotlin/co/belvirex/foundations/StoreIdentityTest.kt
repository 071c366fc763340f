/*
 * Checks that the store wording, the store flags and the current application all come from
 * BelvirexConfiguration.app, and that RawIdHelper converts between raw and global ids in both
 * directions. configure installs an App whose ThemeOptions carry a cart name and the given
 * application ids. After each test, clear drops the configuration and logs out the shared
 * preferences, so a stored app id does not leak into the next test.
 */
package co.belvirex.foundations

import android.app.Application
import co.belvirex.app.R
import co.belvirex.app.models.app.App
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.models.settings.themeoptions.LanguageOptions
import co.belvirex.app.models.settings.themeoptions.ThemeOptions
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import co.belvirex.app.models.settings.themeoptions.Application as StoreApplication

@RunWith(RobolectricTestRunner::class)
class StoreIdentityTest {

    /**
     * Each application's name is 'store ' plus its id. A null cartName leaves the language options
     * without a cart name.
     */
    private fun configure(store: String, cartName: String?, vararg appIds: String) {
        val themeOptions = ThemeOptions(
            languageOptions = LanguageOptions(cartName),
            applications = appIds.map { StoreApplication(it, "store $it") }
        )
        BelvirexConfiguration.app = App("token", store, null, Settings(themeOptions = themeOptions), null, null, "Demo", true, null)
    }

    @After
    fun clear() {
        BelvirexConfiguration.app = null
        PreferencesHelper.getInstance().logout()
    }

    @Test
    fun storeWordingAndIdentityComeFromTheConfiguration() {
        // The cart name 'bag' selects the bag strings. The store value sets the store flag and the
        // account URL on its myshopify.com domain.
        configure("urbanplanet", "bag", "eE93weTd1e")

        assertEquals(R.string.common_my_bag, ShopifyStoreRepository.myCartRes)
        assertEquals(R.string.common_add_to_bag, ShopifyStoreRepository.addToCartRes)
        assertTrue(ShopifyStoreRepository.isUrbanPlanet)
        assertEquals("https://urbanplanet.myshopify.com/account", ShopifyStoreRepository.accountURL)

        // With no cart name the cart strings are used, and a different store value switches which
        // store flags are true.
        configure("fnova", null)
        assertEquals(R.string.common_my_cart, ShopifyStoreRepository.myCartRes)
        assertTrue(ShopifyStoreRepository.isFashionNovaProd)
        assertFalse(ShopifyStoreRepository.isCultureKings)
    }

    @Test
    fun theStoredAppIdPicksTheApplication() {
        // Three applications are configured. With nothing stored, the current one is the second id
        // listed, so the default is not simply the first entry.
        configure("urbanplanet", null, "t9hJ1jRlGT", "eE93weTd1e", "44O8CGFaR5")

        // Nothing stored: the default app.
        assertEquals("eE93weTd1e", AppSwitchRepository.getCurrentApplication()?.id)
        assertTrue(AppSwitchRepository.isCurrentApp("eE93weTd1e"))

        // Storing an app id in the shared preferences switches the current application on the next
        // read, and the French-store flag follows that id.
        PreferencesHelper.getInstance().appId = "44O8CGFaR5"
        assertEquals("44O8CGFaR5", AppSwitchRepository.getCurrentApplication()?.id)
        assertTrue(ShopifyStoreRepository.isUrbanPlanetFrenchStore)

        // Resetting goes through logout, which forgets the choice.
        AppSwitchRepository.resetApplication()
        assertEquals("eE93weTd1e", AppSwitchRepository.getCurrentAppId())
    }

    @Test
    fun rawIdsAndGlobalIdsConvertBothWays() {
        // toProductId builds a global id, and rawId takes the number back out, also from a global
        // id carrying a query such as ?variant=2.
        val productId = RawIdHelper.toProductId("8001")

        assertEquals("8001", RawIdHelper.rawId(productId))
        assertEquals("8001", RawIdHelper.rawId("gid://shopify/Product/8001?variant=2"))
        // A global id given where a raw one is expected stays the same id.
        assertEquals(productId, RawIdHelper.toProductId("gid://shopify/Product/8001"))
        // A collection id built from the string "7001" equals one built from the Long 7001.
        assertEquals(RawIdHelper.toCollectionId("7001"), RawIdHelper.toCollectionId(7001L))
    }
}
