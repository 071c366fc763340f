/*
 * Checks two things in LoyaltyRepository: which loyalty data source it picks, and what it does
 * with rewards the checkout fails to apply. Tests configure the app by parsing a Settings JSON
 * with an integrations array into the global BelvirexConfiguration.app. That global is cleared
 * after each test. dataSource and getRewardsInfoUrl change their answers right after each
 * useIntegrations call within one test, so they follow the current global rather than a value kept
 * from earlier.
 */
package co.belvirex.app.loyalty

import co.belvirex.app.loyalty.utils.datasources.LoyaltyLionDataSource
import co.belvirex.app.loyalty.utils.datasources.LoyaltySmileDataSource
import co.belvirex.app.loyalty.utils.datasources.LoyaltySwellDataSource
import co.belvirex.app.loyalty.utils.exceptions.ApplyLoyaltyRewardException
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepository
import co.belvirex.app.models.app.App
import co.belvirex.app.models.loyalty.Reward
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.pokos.UserException
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Which loyalty programme the app uses, and what happens to a redeemed reward the checkout refuses. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyRepositoryTest {

    /**
     * Wraps the given integration objects in a settings document, parses it with Gson and installs
     * it in an App whose other fields are null or false.
     */
    private fun useIntegrations(vararg entries: String) {
        val settings = Gson().fromJson("""{"integrations":[${entries.joinToString(",")}]}""", Settings::class.java)
        BelvirexConfiguration.app = App(null, "demo", null, settings, null, null, null, false, null)
    }

    /**
     * Builds one integration object. Its URLs embed the type, so the returned rewards info URL
     * shows which programme was chosen.
     */
    private fun loyalty(type: String, enabled: Boolean) =
        """{"type":"$type","enabled":$enabled,"apiUrl":"https://$type.example/api/","rewardsInfoUrl":"https://$type.example/info"}"""

    @After
    fun clear() {
        BelvirexConfiguration.app = null
    }

    @Test
    fun theFirstEnabledProgrammeInPriorityOrderIsUsed() {
        // Priority, as asserted across these cases: smile-enterprise over swell over loyalty-lion.
        // A listed but disabled programme is skipped, so here swell wins.
        useIntegrations(loyalty("loyalty-lion", true), loyalty("swell", true), loyalty("smile-enterprise", false))
        assertEquals(LoyaltySwellDataSource, LoyaltyRepository.dataSource)
        assertEquals("https://swell.example/info", LoyaltyRepository.getRewardsInfoUrl())

        useIntegrations(loyalty("loyalty-lion", true), loyalty("swell", true), loyalty("smile-enterprise", true))
        assertEquals(LoyaltySmileDataSource, LoyaltyRepository.dataSource)

        useIntegrations(loyalty("loyalty-lion", true), loyalty("swell", false))
        assertEquals(LoyaltyLionDataSource, LoyaltyRepository.dataSource)

        // With no enabled programme there is neither a source nor a rewards info URL.
        useIntegrations(loyalty("swell", false))
        assertNull(LoyaltyRepository.dataSource)
        assertNull(LoyaltyRepository.getRewardsInfoUrl())
    }

    @Test
    fun aRefusedRewardCodeIsDroppedAndANotApplicableOneKept() {
        // Sets the user e-mail before any reward is saved or read back below.
        PreferencesHelper.instance.userEmail = "ada@example.com"
        val refused = Reward(1, "5 off", 500, "LOY-REFUSED", Reward.TYPE_SHOPIFY)
        val notApplicable = Reward(2, "Free socks", 300, "LOY-LATER", Reward.TYPE_SHOPIFY)
        LoyaltyRepository.saveUnclaimedRewardByEmail(refused)
        LoyaltyRepository.saveUnclaimedRewardByEmail(notApplicable)
        val errors = mutableListOf<Throwable>()

        // A UserException carrying the checkout's message stands for a refused code; that reward
        // is removed from the unapplied list.
        LoyaltyRepository.handleApplyRewardError(refused, UserException("Discount code is invalid"), null) { errors += it }
        // With no exception the reward stays saved. Both calls still hand the callback an
        // ApplyLoyaltyRewardException, giving two errors in all.
        LoyaltyRepository.handleApplyRewardError(notApplicable, null, null) { errors += it }

        assertEquals(listOf(notApplicable), LoyaltyRepository.getUnappliedUnclaimedRewards())
        assertTrue(errors.all { it is ApplyLoyaltyRewardException })
        assertEquals(2, errors.size)
    }
}
